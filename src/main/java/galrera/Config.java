/*
 * Reads the plugin's configuration into typed values once, when constructed: the gravestone block,
 * the material for the rising block effect, two flags, the set of allowed world names and a list
 * of monster settings built from the "mobs" section. Bad material names are logged and replaced by
 * a fallback. A bad mob entry is logged and left out of the list. Only the monster list can be
 * rebuilt later, through getMonsters(true). The other values keep what the constructor read.
 */
package galrera;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;

import galrera.model.MonsterSettings;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.EntityType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Config {

    Material gravestoneBlock;
    Material risingBlockEffectMaterial;
    boolean createEmptyGravestone;
    Set<String> whitelistedWorlds = new HashSet<>();
    boolean allowBreakingOtherGravestones;
    List<MonsterSettings> possibleMonsters;

    SpooktoberPlugin spooktoberPlugin;

    public Config(SpooktoberPlugin spooktoberPlugin) {
        this.spooktoberPlugin = spooktoberPlugin;

        FileConfiguration fileConfiguration = spooktoberPlugin.getConfig();


        Logger logger = spooktoberPlugin.getLogger();
        // Upper-casing lets lower-case names match enum constants, e.g. "jack_o_lantern" becomes
        // JACK_O_LANTERN. A missing key leaves block null, so Material.valueOf throws and the
        // catch below picks the fallback.
        String block = fileConfiguration.getString("gravestone-block");
        if (block != null) {
            block = block.toUpperCase();
        }
        try {
            gravestoneBlock = Material.valueOf(block);
            if (!gravestoneBlock.isBlock()) {
                logger.warning("gravestone-block: " + block + " is not a block, JACK_O_LANTERN will be used instead.");
                gravestoneBlock = Material.JACK_O_LANTERN;
            }
        } catch (Exception e) {
            logger.warning("gravestone-block: " + block + " is not valid material, JACK_O_LANTERN will be used instead.");
            gravestoneBlock = Material.JACK_O_LANTERN;
        }

        // This runs after gravestoneBlock is settled, because every path without a valid override
        // copies it. Unlike gravestone-block, the override is not checked with isBlock, so any
        // valid material is accepted.
        if (fileConfiguration.getBoolean("override-rising-block-effect-material") ){
            block = fileConfiguration.getString("override-material");
            if (block != null) {
                block = block.toUpperCase();
            }
            try {
                risingBlockEffectMaterial = Material.valueOf(block);
            } catch (Exception e) {
                logger.warning("override-material: " + block + " is not valid material, " + gravestoneBlock + " will be used instead.");
                risingBlockEffectMaterial = gravestoneBlock;
            }
        } else {
            risingBlockEffectMaterial = gravestoneBlock;
        }


        createEmptyGravestone = fileConfiguration.getBoolean("create-empty-gravestone");
        allowBreakingOtherGravestones = fileConfiguration.getBoolean("allow-breaking-other-gravestones");
        // The raw list is copied without checking element types. When the key is missing, the
        // empty set from the field initializer stays, so no world is whitelisted.
        List worldList = fileConfiguration.getList("whitelisted-worlds");
        if (worldList != null) {
            whitelistedWorlds = new HashSet<>(worldList);
        }

        possibleMonsters = getMonsterSettings();
    }

    public Material getGravestoneBlock() {
        return gravestoneBlock;
    }

    public Material getRisingBlockEffectMaterial() {
        return risingBlockEffectMaterial;
    }

    public boolean createEmptyGravestone() {
        return createEmptyGravestone;
    }

    public boolean allowBreakingOtherGravestones() {
        return allowBreakingOtherGravestones;
    }

    public Set<String> getWhitelistedWorlds() {
        return whitelistedWorlds;
    }

    public List<MonsterSettings> getMonsters() {
        return possibleMonsters;
    }

    /**
     * With reload set, this re-reads the file and rebuilds only the monster list. Without it, this
     * is the same as getMonsters().
     */
    public List<MonsterSettings> getMonsters(boolean reload) {
        if (reload) {
            spooktoberPlugin.reloadConfig();
            possibleMonsters = getMonsterSettings();
        }
        return possibleMonsters;
    }

    private List<MonsterSettings> getMonsterSettings() {
        FileConfiguration fileConfiguration = spooktoberPlugin.getConfig();
        List<MonsterSettings> monstersToSpawn = new ArrayList<>();
        ConfigurationSection monsters = fileConfiguration.getConfigurationSection("mobs");

        if (monsters != null) {
            // Only direct children of "mobs" are read, each as one mob entry. The full path, such
            // as "mobs.zombie", is passed on and becomes the settings' key.
            Set<String> keys = monsters.getKeys(false);
            for (String key : keys) {
                // An exception from one entry, such as an unknown entity type or equipment
                // material, is logged and skips just that entry.
                try {
                    monstersToSpawn.add(getMonsterFromConfig(fileConfiguration,"mobs."+key));
                } catch (Exception e) {
                    spooktoberPlugin.getLogger().warning(e.toString());
                }
            }
        }
        return monstersToSpawn;
    }

    @SuppressWarnings("unchecked")
    private MonsterSettings getMonsterFromConfig(FileConfiguration fileConfiguration, String key) {
        // A missing type becomes the empty string, which EntityType.valueOf rejects by throwing,
        // so the caller skips the entry.
        String type = fileConfiguration.getString(key + ".type", "").toUpperCase();
        EntityType entityType = EntityType.valueOf(type);
        int amount = fileConfiguration.getInt(key + ".amount", 1);
        // Negative amounts are clamped, e.g. -3 becomes 0. A missing amount defaults to 1.
        if (amount < 0) {
            amount = 0;
        }

        int chanceToSpawn = fileConfiguration.getInt(key + ".percent-chance-to-spawn", 100);
        // Out-of-range values are set to 0 rather than clamped, so 150 becomes 0, not 100. A
        // missing value means 100.
        if (chanceToSpawn < 0 || chanceToSpawn > 100) {
            chanceToSpawn = 0;
        }
        String displayName = fileConfiguration.getString(key + ".display-name", "");
        double health = fileConfiguration.getDouble(key + ".health", -1.0);

        double speed = fileConfiguration.getDouble(key + ".speed", -1.0);
        double attackDamage = fileConfiguration.getDouble(key + ".attack-damage", -1.0);
        ItemStack head = getItemStack(fileConfiguration, key + ".equipment.head");
        ItemStack chest = getItemStack(fileConfiguration, key + ".equipment.chest");
        ItemStack legs = getItemStack(fileConfiguration, key + ".equipment.legs");
        ItemStack feet = getItemStack(fileConfiguration, key + ".equipment.feet");
        ItemStack hand = getItemStack(fileConfiguration, key + ".equipment.hand");
        ItemStack offhand = getItemStack(fileConfiguration, key + ".equipment.offhand");
        // Unknown names are logged and dropped while the mob entry itself is kept. Each valid
        // effect lasts Integer.MAX_VALUE ticks with amplifier 1.
        List<String> statusEffects = (List<String>) fileConfiguration.getList(key + ".status-effects");
        if (statusEffects == null) {
            statusEffects = new ArrayList<>();
        }
        List<PotionEffect> potionEffects = new ArrayList<>();
        for (String effect : statusEffects) {
            PotionEffectType potionEffectType = PotionEffectType.getByName(effect);
            if (potionEffectType != null) {
                potionEffects.add(new PotionEffect(potionEffectType, Integer.MAX_VALUE, 1));
            } else {
                spooktoberPlugin.getLogger().warning(effect + " is not valid status effect.");
            }
        }
        return new MonsterSettings(key, entityType, amount, chanceToSpawn, displayName, health, speed, attackDamage,head, chest, legs, feet, hand, offhand, potionEffects);
    }

    /**
     * A missing slot yields an AIR stack. An unknown material name makes valueOf throw
     * IllegalArgumentException, which causes getMonsterSettings to skip the whole mob.
     */
    private ItemStack getItemStack(FileConfiguration fileConfiguration, String key) {
        String value = fileConfiguration.getString(key);
        if (value == null){
            return new ItemStack(Material.AIR);
        }
        return new ItemStack(Material.valueOf(value.toUpperCase()));
    }
}
