package galrera;

import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.Location;

public class MathUtil {

    /**
     * True with the given percent chance: 0 never, 100 always.
     */
    public static boolean chance(int percent) {
        return getRandomNumber(1, 100) <= percent;
    }

    /**
     * A random number from min to max, both included.
     */
    public static int getRandomNumber(int min, int max) {
        return ThreadLocalRandom.current().nextInt(min, max + 1);
    }

    /**
     * A new location at the block coordinates, with yaw and pitch 0, so it equals the block's own
     * location. The argument is not changed.
     */
    public static Location toInt(Location location) {
        return new Location(location.getWorld(), location.getBlockX(), location.getBlockY(), location.getBlockZ());
    }

    /**
     * A new random spot up to three blocks around the given one, in the same world.
     */
    public static Location getNewLocation(Location location) {
        return location.clone().add(getRandomNumber(-3, 3), 0, getRandomNumber(-3, 3));
    }
}
