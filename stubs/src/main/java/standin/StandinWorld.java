// Stand-in for the Bukkit server (see README.md): what the plugin, bStats and the console need.
package standin;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Difficulty;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

/** A flat world: solid ground below y 64, air from there up, and the blocks changed since. */
public class StandinWorld implements World {
    public static final int GROUND = 64;
    public final Map<Location, Material> changed = new LinkedHashMap<>();
    private final StandinServer server;
    private final String name;

    StandinWorld(StandinServer server, String name) {
        this.server = server;
        this.name = name;
    }

    @Override
    public Block getBlockAt(Location location) {
        Location at = new Location(this, location.getBlockX(), location.getBlockY(), location.getBlockZ());
        return new Block() {
            @Override
            public Material getType() {
                return changed.getOrDefault(at, at.getY() < GROUND ? Material.GRASS_BLOCK : Material.AIR);
            }

            @Override
            public void setType(Material type) {
                changed.put(at, type);
                server.say("block at " + at + " is now " + type);
            }

            @Override
            public Location getLocation() {
                return at.clone();
            }
        };
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Difficulty getDifficulty() {
        // Always NORMAL in this stub, whereas Bukkit reports the world's configured difficulty.
        return Difficulty.NORMAL;
    }

    private <T extends StandinEntity> T add(T entity) {
        server.entities.add(entity);
        server.say("spawned " + entity);
        return entity;
    }

    @Override
    public StandinEntity.Living spawnEntity(Location location, EntityType type) {
        return add(new StandinEntity.Living(server, type.name(), location, true));
    }

    /** Only armor stands are spawned by class. */
    @Override
    public <T extends Entity> T spawn(Location location, Class<T> clazz) {
        // The class argument only feeds Class.cast, so any class a Stand is not an instance of
        // throws ClassCastException, whereas Bukkit spawns an entity of the requested class.
        return clazz.cast(add(new StandinEntity.Stand(server, location)));
    }

    @Override
    public void spawnParticle(Particle particle, Location location, int count) {
        // nothing is drawn here
    }

    @Override
    public Item dropItemNaturally(Location location, ItemStack item) {
        return add(new StandinEntity.Drop(server, location, item));
    }
}
