/*
 * Spawns the configured monsters around a player and registers them for a later equipment check.
 * For each MonsterSettings entry, spawnMobs makes getAmount attempts, and each attempt succeeds
 * with that entry's spawn chance. A successful attempt places the mob at a location from
 * MathUtil.getNewLocation and applies the entry's name, attributes, equipment and potion effects.
 * Each mob is stored with its settings name as a UserDefinedMonster. The resulting list becomes
 * the player's entry in spooktoberPlugin.spawnedMonsters, which RemoveArmor later reads and
 * clears.
 */
package galrera.effect;

import java.util.ArrayList;
import java.util.List;

import galrera.MathUtil;
import galrera.SpooktoberPlugin;
import galrera.model.MonsterSettings;
import galrera.model.UserDefinedMonster;

import org.bukkit.Location;
import org.bukkit.attribute.Attribute;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.potion.PotionEffect;

public class MonstersSpawn {

    public static void spawnMonsters(Player player, List<MonsterSettings> monsters, SpooktoberPlugin spooktoberPlugin) {
        List<UserDefinedMonster> newMonsters = new ArrayList<>();
        for (MonsterSettings monsterSettings: monsters) {
            spawnMobs(monsterSettings, player.getLocation(), newMonsters);
        }
        // put replaces any list left from an earlier spawn for the same player, and the monsters
        // in that earlier list are no longer tracked.
        spooktoberPlugin.spawnedMonsters.put(player.getUniqueId(), newMonsters);
        // A minute later, RemoveArmor deals once with the monsters still in their configured gear.
        new RemoveArmor(player, spooktoberPlugin).runTaskLater(spooktoberPlugin, 1200L);
    }

    private static void spawnMobs(MonsterSettings monsterSettings, Location location, List<UserDefinedMonster> newMonsters){

        // Every attempt rolls its own chance, so an entry with amount 5 spawns anywhere from 0 to
        // 5 mobs.
        for (int i = 0; i < monsterSettings.getAmount(); i++ ) {
            if (MathUtil.chance(monsterSettings.getChanceToSpawn())) {

                Location monsterLocation = MathUtil.getNewLocation(location);
                // The return ends all remaining attempts for this entry. Later entries still get
                // their own call.
                if (monsterLocation.getWorld() == null) return;
                LivingEntity monster = (LivingEntity) monsterLocation.getWorld().spawnEntity(monsterLocation, monsterSettings.getType());
                // The stored name is the settings name, not the display name. RemoveArmor looks up
                // the settings by this name.
                newMonsters.add(new UserDefinedMonster(monsterSettings.getName(), monster));
                // An empty display name leaves the mob unnamed.
                if (!"".equalsIgnoreCase(monsterSettings.getDisplayName())) {
                    monster.setCustomName(monsterSettings.getDisplayName());
                    monster.setCustomNameVisible(true);
                }
                // -1.0 means "not set" for health, speed and attack damage; in that case the mob
                // keeps its default attribute.
                if (Double.compare(-1.0, monsterSettings.getHealth()) != 0) {
                    // Max health has to be set first because Bukkit rejects setHealth above the
                    // current maximum. For example, health 40 on a mob whose maximum is 20 only
                    // works in this order.
                    setAttribute(monster, Attribute.GENERIC_MAX_HEALTH, monsterSettings.getHealth());
                    monster.setHealth(monsterSettings.getHealth());
                }
                if (Double.compare(-1.0, monsterSettings.getSpeed()) != 0) {
                    setAttribute(monster, Attribute.GENERIC_MOVEMENT_SPEED, monsterSettings.getSpeed());
                }
                if (Double.compare(-1.0, monsterSettings.getAttackDamage()) != 0) {
                    setAttribute(monster, Attribute.GENERIC_ATTACK_DAMAGE, monsterSettings.getAttackDamage());
                }
                EntityEquipment monsterEquipment = monster.getEquipment();
                if (monsterEquipment != null) {
                    setEquipment(monsterSettings, monsterEquipment);
                }
                for (PotionEffect potionEffect : monsterSettings.getPotionEffects()) {
                    monster.addPotionEffect(potionEffect);
                }
            }
        }
    }

    private static void setAttribute(LivingEntity monster, Attribute attribute, double value) {
        // A mob that lacks the attribute is skipped without error.
        if (monster.getAttribute(attribute) != null) {
            monster.getAttribute(attribute).setBaseValue(value);
        }
    }

    private static void setEquipment(MonsterSettings monsterSettings, EntityEquipment monsterEquipment) {
        // The equipment is cleared first, so slots with no configured item end up empty instead of
        // keeping whatever gear the mob spawned with.
        monsterEquipment.clear();
        if (monsterSettings.getHead() != null) {
            monsterEquipment.setHelmet(monsterSettings.getHead());
        }
        if (monsterSettings.getChest() != null) {
            monsterEquipment.setChestplate(monsterSettings.getChest());
        }
        if (monsterSettings.getLegs() != null) {
            monsterEquipment.setLeggings(monsterSettings.getLegs());
        }
        if (monsterSettings.getFeet() != null) {
            monsterEquipment.setBoots(monsterSettings.getFeet());
        }
        if (monsterSettings.getHand() != null) {
            monsterEquipment.setItemInMainHand(monsterSettings.getHand());
        }
        if (monsterSettings.getOffhand() != null) {
            monsterEquipment.setItemInOffHand(monsterSettings.getOffhand());
        }
    }
}
