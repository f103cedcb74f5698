/*
 * Moves a player's whole inventory into a gravestone record and later releases it when the
 * gravestone block is broken. The unload command, or any caller of unload, picks a grave spot near
 * the player in a whitelisted world. It stores the contents in both the graves map and the
 * gravestones map of the plugin data, saves, empties the inventory and places the gravestone block
 * one tick later. dropItems is meant to receive block-break events. It looks up the graves map,
 * enforces ownership unless the config allows otherwise, suppresses the normal drop and starts a
 * GravestoneBreakEffect that returns the stored items.
 */
package galrera.command;

import java.util.Date;

import galrera.Config;
import galrera.GravestoneLocation;
import galrera.MathUtil;
import galrera.SpooktoberPlugin;
import galrera.effect.GravestoneBreakEffect;
import galrera.model.Gravestone;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.util.Vector;

public class UnLoadCommand implements CommandExecutor {

    private final SpooktoberPlugin spooktoberPlugin;
    /**
     * Read once in the constructor and used by dropItems and the two-argument unload. The other
     * methods call spooktoberPlugin.config() directly.
     */
    private Config config;

    public UnLoadCommand(SpooktoberPlugin spooktoberPlugin) {
        this.spooktoberPlugin = spooktoberPlugin;
        config = spooktoberPlugin.config();
    }

    @Override
    public boolean onCommand(CommandSender commandSender, Command command, String label, String[] args) {
        if (!(commandSender instanceof Player)) return true;
        Player player = (Player)commandSender;

        // Only the command named "unload" does anything; any other name still returns true.
        if (command.getName().equalsIgnoreCase("unload")) {
            unload(player);
        }
        return true;
    }

    public void dropItems(BlockBreakEvent blockBreakEvent) {
        Location location = blockBreakEvent.getBlock().getLocation();
        // A block counts as a gravestone only while its location is a key in the graves map.
        // GravestoneBreakEffect removes that key once the items drop, and after that the block
        // breaks like any other.
        if(isGravestone(location)){
            Player player = blockBreakEvent.getPlayer();
            // Cancelling the event leaves the block in place, and no effect or drop starts.
            if(!allowToBreakGravestone(location, player)){
                blockBreakEvent.setCancelled(true);
                return;
            }
            // Location.add changes the location in place, which is why the effect below is given a
            // fresh getLocation() as the grave key. The offset centres the stand on the block and
            // lowers it 1.5 blocks.
            ArmorStand armorStand = location.getWorld().spawn(location.add(new Vector(0.5, -1.5, 0.5)), ArmorStand.class);
            armorStand.setVisible(false);
            armorStand.setGravity(false);
            ItemStack air = new ItemStack(Material.AIR);
            // In Bukkit's boots, leggings, chestplate, helmet order only the head slot gets an
            // item: the configured rising block that the effect lifts.
            armorStand.getEquipment().setArmorContents(new ItemStack[]{air,air,air,new ItemStack(config.getRisingBlockEffectMaterial())});
            // 100 ticks matches the length of the effect, which finishes on its 100th run.
            armorStand.setNoDamageTicks(100);
            new GravestoneBreakEffect(armorStand, player, blockBreakEvent.getBlock().getLocation(), spooktoberPlugin)
                    .runTaskTimer(spooktoberPlugin, 1L, 1L);
            player.playSound(armorStand.getLocation(), Sound.ENTITY_EVOKER_PREPARE_ATTACK, 1, 0.5f );
            // The stored items are dropped by the effect once it finishes, so the block's own
            // drops are suppressed here.
            blockBreakEvent.setDropItems(false);
        }
    }

    /**
     * When the config forbids breaking other players' gravestones, only the owner recorded in the
     * gravestones map may break one. A location with no Gravestone entry returns false.
     */
    private boolean allowToBreakGravestone(Location location, Player player) {
        if(spooktoberPlugin.config().allowBreakingOtherGravestones()) return true;
        Gravestone gravestone = spooktoberPlugin.getData().getGravestones().get(location);
        if(gravestone != null && gravestone.ownerId.equals(player.getUniqueId())) return true;
        return false;
    }

    private boolean isGravestone(Location location) {
        return spooktoberPlugin.getData().getGraves().get(location) != null;
    }



    public void unload(Player player){
        // In a world that is not whitelisted, the call is logged and nothing else happens; the
        // inventory stays as it was.
        if(!spooktoberPlugin.config().getWhitelistedWorlds().contains(player.getWorld().getName())){
            spooktoberPlugin.getLogger().info(player.getWorld().getName() + " is not whitelisted world.");
            return;
        }
        Location graveLocation = MathUtil.toInt(player.getLocation().clone());
        if (!player.isDead()) {
            // living players get their grave four blocks along the Z axis
            graveLocation.setZ(graveLocation.getZ() + 4);
        }
        // A null result means no grave spot was found, and the player keeps their inventory.
        graveLocation = GravestoneLocation.getGravestoneLocation(graveLocation);
        if (graveLocation == null) return;
        unload(player, graveLocation);
    }

    public void unload(Player player, Location graveLocation) {
        // Both maps use the same location as key. The graves array is what later gets dropped; the
        // Gravestone records owner, contents, creation time and block type.
        spooktoberPlugin.getData().getGraves().put(graveLocation, player.getInventory().getContents());
        spooktoberPlugin.getData().getGravestones().put(graveLocation, new Gravestone(graveLocation, player.getUniqueId(), player.getInventory().getContents(), new Date(), config.getGravestoneBlock()));
        // The data is saved before the inventory is cleared.
        spooktoberPlugin.saveData();
        boolean empty = true;
        // empty stays true only if every slot is null. remove(ItemStack) takes out every stack
        // that matches the given item, not only this slot.
        for (ItemStack itemStack : player.getInventory().getContents()) {
            if (itemStack != null) {
                empty = false;
                player.getInventory().remove(itemStack);
            }
        }
        // The armor slots are cleared separately from the contents loop above.
        player.getInventory().setBoots(null);
        player.getInventory().setLeggings(null);
        player.getInventory().setChestplate(null);
        player.getInventory().setHelmet(null);
        // With an empty inventory and createEmptyGravestone off, no block is placed, but both map
        // entries made above remain. Otherwise the block is set one tick later through the
        // scheduler.
        if (!empty || config.createEmptyGravestone()) {
            BukkitScheduler scheduler = Bukkit.getServer().getScheduler();
            scheduler.scheduleSyncDelayedTask(spooktoberPlugin, new Runnable() {
                public void run() {
                    player.getWorld().getBlockAt(MathUtil.toInt(graveLocation)).setType(config.getGravestoneBlock());
                }
            }, 1L);
        }
    }
}
