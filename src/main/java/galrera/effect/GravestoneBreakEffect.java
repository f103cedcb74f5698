/*
 * Animates a broken gravestone over 100 runs of a repeating task, then releases its stored items
 * and summons monsters. Each run lifts and spins the invisible armor stand, plays a sound whose
 * volume grows, and spawns particles; the ticks counter drives all of this timing. On the 100th
 * run it bursts particles, drops the grave's stored items from the plugin's graves map at the
 * stand, removes the stand, stops itself and calls MonstersSpawn.
 */
package galrera.effect;

import java.util.HashMap;

import galrera.SpooktoberPlugin;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class GravestoneBreakEffect extends BukkitRunnable {

    private final ArmorStand armorStand;
    private final Player player;
    private final Location graveLocation;
    private final SpooktoberPlugin spooktoberPlugin;
    /**
     * Counts completed runs. UnLoadCommand schedules the task with a period of 1, so this is also
     * the number of ticks elapsed.
     */
    private int ticks = 0;

    public GravestoneBreakEffect(ArmorStand armorStand, Player player, Location graveLocation, SpooktoberPlugin spooktoberPlugin) {
        this.armorStand = armorStand;
        this.player = player;
        this.spooktoberPlugin = spooktoberPlugin;
        this.graveLocation = graveLocation;
    }

    @Override
    public void run() {
        World world = player.getWorld();

        double y = armorStand.getLocation().getY();
        // The stand only rises during the first 50 runs, 50 × 0.05 = 2.5 blocks in total, and then
        // hovers.
        if (ticks < 50) {
            y = y + 0.05;
        }
        // The yaw grows by 5 on every run, which adds up to 500 degrees over 100 runs.
        armorStand.teleport(
                new Location(
                        world,
                        armorStand.getLocation().getX(),
                        y,
                        armorStand.getLocation().getZ(),
                        armorStand.getLocation().getYaw() + 5,
                        armorStand.getLocation().getPitch()));

        // The volume is ticks / 100, so it climbs from 0 on the first run to 0.99 on the last.
        player.playSound(armorStand.getLocation(), Sound.ENTITY_ENDERMITE_DEATH, ticks / 100f, 2);

        world.spawnParticle(Particle.CRIMSON_SPORE, armorStand.getLocation().add(new Vector(0,2,0)), 1);
        world.spawnParticle(Particle.PORTAL, armorStand.getLocation().add(new Vector(0,2,0)), 1);

        ticks ++;
        // ticks reaches 100 exactly once, and cancel stops any further runs.
        if (ticks == 100) {
            world.spawnParticle(Particle.CRIMSON_SPORE, armorStand.getLocation().add(new Vector(0,1.8,0)), 200);
            world.spawnParticle(Particle.FLAME, armorStand.getLocation().add(new Vector(0,1.8,0)), 20);
            player.playSound(armorStand.getLocation(), Sound.ENTITY_ENDERMAN_SCREAM, 1, 0.5f);
            // The items drop where the stand is now, 2.5 blocks above its starting point.
            dropItems(armorStand.getLocation(), graveLocation, spooktoberPlugin);
            armorStand.remove();
            this.cancel();
            // The monsters spawn around the player who broke the gravestone, not around the grave.
            MonstersSpawn.spawnMonsters(player, spooktoberPlugin.config().getMonsters(), spooktoberPlugin);
        }
    }


    public void dropItems(Location location, Location graveLocation, SpooktoberPlugin spooktoberPlugin) {
        HashMap<Location, ItemStack[]> graves = spooktoberPlugin.getData().getGraves();
        // If there is no entry for the grave, nothing is dropped and nothing is saved.
        if(graves.get(graveLocation) == null) return;
        for(ItemStack itemStack: graves.get(graveLocation)){
            if(itemStack != null && itemStack.getType() != Material.AIR) {
                try {
                    location.getWorld().dropItemNaturally(location, itemStack);
                } catch (Exception e) {
                    // skip items that cannot be dropped
                }
            }
        }
        // Removing the key means UnLoadCommand no longer treats the block as a gravestone. The
        // matching entry in the gravestones map is left untouched.
        graves.remove(graveLocation);
        spooktoberPlugin.saveData();
    }

}
