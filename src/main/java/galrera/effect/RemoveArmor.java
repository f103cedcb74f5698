/*
 * Runs once, about a minute after MonstersSpawn, to settle a player's spawned monsters. For each
 * tracked monster it finds the MonsterSettings by name and compares the item type in every
 * equipment slot with the configured one. A monster still wearing its configured types in all six
 * slots is killed by setting its health to zero. A monster with any change is left alive, and its
 * differing slots and armor are printed to standard output. The player's entry in spawnedMonsters
 * is removed afterwards in either case.
 */
package galrera.effect;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import galrera.SpooktoberPlugin;
import galrera.model.MonsterSettings;
import galrera.model.UserDefinedMonster;

import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class RemoveArmor extends BukkitRunnable {

    private Player player;
    private SpooktoberPlugin spooktoberPlugin;

    public RemoveArmor(Player player, SpooktoberPlugin spooktoberPlugin) {
        this.player = player;
        this.spooktoberPlugin = spooktoberPlugin;
    }

    @Override
    public void run() {
        Map<UUID, List<UserDefinedMonster>> spawnedMonsters = spooktoberPlugin.spawnedMonsters;
        // The list is null when nothing is tracked for the player; the entry is removed below all
        // the same.
        List<UserDefinedMonster> userDefinedMonsters = spawnedMonsters.get(player.getUniqueId());
        if (userDefinedMonsters != null) {
            for (UserDefinedMonster userDefinedMonster : userDefinedMonsters) {
                removeArmor(userDefinedMonster);
            }
        }
        spawnedMonsters.remove(player.getUniqueId());
        // MonstersSpawn schedules this task with runTaskLater, so it has only the one run.
        this.cancel();
    }

    private void removeArmor(UserDefinedMonster userDefinedMonster) {
        LivingEntity monster = userDefinedMonster.getMonster();
        MonsterSettings monsterSettings = getSettingsForMonster(userDefinedMonster.getMonsterName());
        // If no configured entry has this name any more, the monster is left alive.
        if (monsterSettings == null) return;
        // Only item types are compared, so stack size, name or enchantments don't matter. For
        // example, a monster configured with an iron helmet that now wears a golden one survives.
        boolean killMonster = true;
        if (monster.getEquipment().getItemInMainHand().getType() != monsterSettings.getHand().getType()) {
            System.out.println(monster.getEquipment().getItemInMainHand().getType() + " in MainHand.");
            killMonster = false;
        }
        if (monster.getEquipment().getItemInOffHand().getType() != monsterSettings.getOffhand().getType()) {
            System.out.println(monster.getEquipment().getItemInOffHand() + " in OffHand.");
            killMonster = false;
        }
        if (monster.getEquipment().getHelmet().getType() != monsterSettings.getHead().getType()) {
            System.out.println(monster.getEquipment().getHelmet() + " on head.");
            killMonster = false;
        }
        if (monster.getEquipment().getChestplate().getType() != monsterSettings.getChest().getType()) {
            System.out.println(monster.getEquipment().getChestplate() + " on chest.");
            killMonster = false;
        }
        if (monster.getEquipment().getLeggings().getType() != monsterSettings.getLegs().getType()) {
            System.out.println(monster.getEquipment().getLeggings() + " on legs.");
            killMonster = false;
        }
        if (monster.getEquipment().getBoots().getType() != monsterSettings.getFeet().getType()) {
            System.out.println(monster.getEquipment().getBoots() + " on feet.");
            killMonster = false;
        }
        if (killMonster) {
            // Health 0 kills the monster.
            monster.setHealth(0);
        } else {
            for (ItemStack itemStack : monster.getEquipment().getArmorContents()) {
                System.out.println(itemStack.toString());
            }
        }
    }

    /**
     * Names are matched ignoring case, and the first matching entry wins.
     */
    private MonsterSettings getSettingsForMonster(String monsterName) {
        List<MonsterSettings> settings = spooktoberPlugin.config().getMonsters();
        for (MonsterSettings monsterSettings: settings) {
            if (monsterName.equalsIgnoreCase(monsterSettings.getName())) return monsterSettings;
        }
        return null;
    }
}
