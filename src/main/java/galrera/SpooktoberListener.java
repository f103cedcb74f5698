/*
 * Handles two server events by delegating to an UnLoadCommand: block breaks go to dropItems, and
 * qualifying deaths go to unload with a gravestone spot. setUnLoadCommand must be called before
 * events arrive, since both handlers use that field.
 */
package galrera;

import galrera.command.UnLoadCommand;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.ItemStack;

public class SpooktoberListener implements Listener {
    private final SpooktoberPlugin spooktoberPlugin;

    private UnLoadCommand unLoadCommand;

    public SpooktoberListener(SpooktoberPlugin spooktoberPlugin) {
        this.spooktoberPlugin = spooktoberPlugin;
    }

    @EventHandler
    public void onBlockBreak(BlockBreakEvent blockBreakEvent) {
        if (blockBreakEvent.getPlayer() == null) {
            return;
        }
        unLoadCommand.dropItems(blockBreakEvent);
    }

    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent playerDeathEvent) {
        Player player = playerDeathEvent.getEntity();

        // The permission, whitelist and grave-spot checks each return early, leaving the death's
        // drops untouched.
        if (!player.hasPermission("spooktober.gravestone")) {
            return;
        }

        if (!spooktoberPlugin.config().getWhitelistedWorlds().contains(player.getWorld().getName())) {
            spooktoberPlugin.getLogger().info(player.getWorld().getName() + " is not whitelisted world.");
            return;
        }

        //Find gravestone location
        Location graveLocation = GravestoneLocation.getGravestoneLocation(MathUtil.toInt(player.getLocation().clone()));
        if (graveLocation == null) {
            return;
        }

        //Inventory items are kept out of the death drops
        for (ItemStack itemStack : player.getInventory().getContents()) {
            if (itemStack != null) {
                playerDeathEvent.getDrops().remove(itemStack);
            }
        }

        unLoadCommand.unload(player, graveLocation);
    }

    public void setUnLoadCommand(UnLoadCommand unLoadCommand) {
        this.unLoadCommand = unLoadCommand;
    }
}
