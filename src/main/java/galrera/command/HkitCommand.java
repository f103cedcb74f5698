/*
 * Gives a player a one-time kit: three leather armor pieces, each given a random colour, and a
 * carved pumpkin for the head. Before anything is given, the checks run in this order: the sender
 * must be a player, must hold the spooktober.hkit permission, must not have used the command
 * before, and must have every armor slot empty. The player's UUID is added to the plugin's shared
 * data to block a second use. The data is saved after the armor is equipped.
 */
package galrera.command;

import galrera.MathUtil;
import galrera.SpooktoberPlugin;

import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.LeatherArmorMeta;

public class HkitCommand implements CommandExecutor {

    private final SpooktoberPlugin spooktoberPlugin;

    public HkitCommand(SpooktoberPlugin spooktoberPlugin) {
        this.spooktoberPlugin = spooktoberPlugin;
    }

    @Override
    public boolean onCommand(CommandSender commandSender, Command command, String label, String[] args) {
        // Non-player senders are ignored silently. Returning true keeps Bukkit from printing the
        // command's usage text, and every branch here returns true.
        if (!(commandSender instanceof Player)) return true;
        Player player = (Player)commandSender;

        if (!player.hasPermission("spooktober.hkit")) {
            player.sendMessage(ChatColor.RED + "You do not have permission to use this command");
            return true;
        }

        if (spooktoberPlugin.getData().getUsedUUIDsForHkitCommand().contains(player.getUniqueId())) {
            player.sendMessage(ChatColor.RED + "You can use this command only once.");
            return true;
        }

        // The kit only goes onto an empty armor set, so the setArmorContents call below never
        // overwrites anything the player is wearing.
        if (player.getInventory().getBoots() != null
        || player.getInventory().getLeggings() != null
        || player.getInventory().getChestplate() != null
        || player.getInventory().getHelmet() != null) {
            player.sendMessage(ChatColor.RED + "Take your entire armor off and try again!");
            return true;
        }

        // The UUID is recorded before the items are built, and it is persisted by the saveData
        // call at the end.
        spooktoberPlugin.getData().getUsedUUIDsForHkitCommand().add(player.getUniqueId());
        ItemStack boots = new ItemStack(Material.LEATHER_BOOTS);
        LeatherArmorMeta bootArmorMeta = (LeatherArmorMeta)boots.getItemMeta();
        // The red, green and blue parts are drawn separately from the ranges 80–140, 20–60 and
        // 0–20 passed to MathUtil.getRandomNumber. Each piece draws its own colour, so the pieces
        // usually differ.
        bootArmorMeta.setColor(
                Color.fromRGB(
                MathUtil.getRandomNumber(80,140),
                MathUtil.getRandomNumber(20,60),
                MathUtil.getRandomNumber(0,20)));
        boots.setItemMeta(bootArmorMeta);

        ItemStack chestplate = new ItemStack(Material.LEATHER_CHESTPLATE);
        LeatherArmorMeta chestplateArmorMeta = (LeatherArmorMeta)chestplate.getItemMeta();
        chestplateArmorMeta.setColor(
                Color.fromRGB(
                MathUtil.getRandomNumber(80,140),
                MathUtil.getRandomNumber(20,60),
                MathUtil.getRandomNumber(0,20)));
        chestplate.setItemMeta(chestplateArmorMeta);

        ItemStack leggings = new ItemStack(Material.LEATHER_LEGGINGS);
        LeatherArmorMeta leggingsArmorMeta = (LeatherArmorMeta)chestplate.getItemMeta();
        leggingsArmorMeta.setColor(
                Color.fromRGB(
                MathUtil.getRandomNumber(80,140),
                MathUtil.getRandomNumber(20,60),
                MathUtil.getRandomNumber(0,20)));
        leggings.setItemMeta(leggingsArmorMeta);

        ItemStack carvedPumpkin = new ItemStack(Material.CARVED_PUMPKIN);

        // Bukkit fills armor slots in the order boots, leggings, chestplate, helmet, so the carved
        // pumpkin ends up in the head slot.
        player.getInventory().setArmorContents(new ItemStack[]{boots, leggings, chestplate, carvedPumpkin});
        spooktoberPlugin.saveData();
        return true;
    }
}
