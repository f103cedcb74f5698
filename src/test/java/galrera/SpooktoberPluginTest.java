/*
 * Runs the plugin end to end through a StandinServer that loads it from target/classes into a new
 * temporary root for each test. Each test issues console lines such as give, die, tick, respawn
 * and break, then checks the plugin's Config, its Data graves map, the blocks and the spawned
 * entities. Every test starts from start(), so config, graves and the hkit record begin empty
 * unless the test writes them. server.reload() gives back a new plugin instance, and the tests
 * that call it expect config, graves and the hkit record to be read back from the files on disk.
 */
package galrera;

import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static java.util.Collections.emptyMap;
import static java.util.Collections.emptySet;
import static java.util.Collections.singleton;
import static java.util.Collections.singletonList;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import galrera.command.HkitCommand;
import galrera.model.MonsterSettings;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.attribute.Attribute;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandinEntity.Human;
import standin.StandinEntity.Living;
import standin.StandinEntity.Stand;
import standin.StandinServer;

/**
 * Each job through the plugin as the stand-in server loads it from the compiled classes.
 */
class SpooktoberPluginTest {

    /**
     * JUnit makes a new empty folder for each test, so config and data files never carry over from
     * one test to the next.
     */
    @TempDir
    File root;
    StandinServer server;
    SpooktoberPlugin plugin;
    Human steve;

    @BeforeEach
    void start() throws Exception {
        // The server root is the temporary folder, so the plugin's data folder sits at
        // plugins/Spooktober under it, which is the path configFile uses.
        server = new StandinServer(root);
        plugin = (SpooktoberPlugin) server.load(new File("target/classes"));
        // server.player is the current player. It starts as Steve, and the console line "as Alex"
        // switches it, which is why that test reads it again afterwards.
        steve = server.player;
    }

    private File configFile() {
        return new File(root, "plugins/Spooktober/config.yml");
    }

    /**
     * Coordinates are used exactly as given. at(0, 64, 0) equals the whole-block location that
     * graves are keyed by, while at(0.5, 64, 0.5) is the centre of that block.
     */
    private Location at(double x, double y, double z) {
        return new Location(steve.getWorld(), x, y, z);
    }

    private Material typeAt(Location location) {
        return location.getWorld().getBlockAt(location).getType();
    }

    /**
     * Drops the empty slots of an inventory array, so comparisons list only real stacks, in slot
     * order.
     */
    private static List<ItemStack> items(ItemStack[] stacks) {
        return Arrays.stream(stacks).filter(Objects::nonNull).collect(Collectors.toList());
    }

    /**
     * Filters everything the server has spawned by runtime type and keeps spawn order, so get(0)
     * is the first entity of that kind.
     */
    private <T> List<T> entities(Class<T> type) {
        return server.entities.stream().filter(type::isInstance).map(type::cast).collect(Collectors.toList());
    }

    /** Steve dies with a sword at 0.5, 64, 0.5, respawns and breaks the gravestone. */
    private Location breakOwnGrave() {
        server.console("give iron_sword");
        server.console("die");
        // The grave block is placed only on a later tick, so the break needs this tick to run
        // first.
        server.console("tick");
        server.console("respawn");
        // Steve breaks the block below his death spot at 0.5, 64, 0.5, which makes him the breaker
        // of his own grave.
        server.console("break 0 64 0");
        return at(0, 64, 0);
    }

    /**
     * Messages are kept in order, so the last one is the reply to the latest command. With no
     * messages at all, get(-1) throws IndexOutOfBoundsException.
     */
    private String lastMessage(Human player) {
        return player.messages.get(player.messages.size() - 1);
    }

    private static void assertAutumnShade(ItemStack armour) {
        int rgb = ((LeatherArmorMeta) armour.getItemMeta()).getColor().asRGB();
        // Unpacks the colour as red from bit 16 up, green from bits 8 to 15 and blue from bits 0
        // to 7. For example, 0x6A2E0A gives red 106, green 46 and blue 10, which passes, while any
        // blue above 20 fails. The hex string is used as the failure message.
        assertTrue((rgb >> 16) >= 80 && (rgb >> 16) <= 140 && (rgb >> 8 & 255) >= 20 && (rgb >> 8 & 255) <= 60
                && (rgb & 255) <= 20, Integer.toHexString(rgb));
    }

    private static List<String> names(List<MonsterSettings> monsters) {
        return monsters.stream().map(MonsterSettings::getName).collect(Collectors.toList());
    }

    @Test
    void enableWritesTheConfigFromTheTemplateReadsItAndRegistersHkitAndTheListener() throws Exception {
        // Enabling the plugin must write config.yml byte for byte as the template reads.
        assertEquals(new String(Files.readAllBytes(Paths.get("src/main/resources/config.template"))),
                new String(Files.readAllBytes(configFile().toPath())));
        Config config = plugin.config();
        assertEquals(Material.JACK_O_LANTERN, config.getGravestoneBlock());
        assertEquals(Material.CARVED_PUMPKIN, config.getRisingBlockEffectMaterial());
        assertEquals(singleton("world"), config.getWhitelistedWorlds());
        // Monsters come back in the template's order, each named by its full path under mobs.
        assertEquals(asList("mobs.pumpkin-zombie", "mobs.skeleton-guard"), names(config.getMonsters()));
        assertTrue(plugin.getCommand("hkit").getExecutor() instanceof HkitCommand);
        assertTrue(server.listeners.keySet().stream().anyMatch(listener -> listener instanceof SpooktoberListener));

        // The test expects getMonsters(true) to read the rewritten file through the same Config
        // object, so only mobs.bat remains.
        Files.write(configFile().toPath(), "mobs:\n  bat:\n    type: SKELETON\n".getBytes());
        assertEquals(singletonList("mobs.bat"), names(config.getMonsters(true)));
    }

    @Test
    void configFallsBackToTheGravestoneBlockAndSkipsBrokenMobs() throws Exception {
        // Each entry is broken on purpose: iron_sword is not a block, nothing is no material, and
        // dragon as a type and nothing as a helmet should make those two mobs be skipped. The odd
        // mob has a negative amount, a chance over 100 and one unknown effect.
        Files.write(configFile().toPath(), ("gravestone-block: iron_sword\n"
                + "override-rising-block-effect-material: true\noverride-material: nothing\n"
                + "mobs:\n  bad-type:\n    type: dragon\n  bad-gear:\n    type: zombie\n    equipment:\n      head: nothing\n"
                + "  odd:\n    type: zombie\n    amount: -2\n    percent-chance-to-spawn: 150\n    status-effects: [nothing, speed]\n")
                .getBytes());
        // The plugin reads the file only when it is enabled, so the rewritten config takes effect
        // only after a reload.
        Config config = ((SpooktoberPlugin) server.reload()).config();
        assertEquals(Material.JACK_O_LANTERN, config.getGravestoneBlock());
        // The override is switched on but names no valid material, so the rising block falls back
        // to the gravestone block, which itself fell back to JACK_O_LANTERN.
        assertEquals(Material.JACK_O_LANTERN, config.getRisingBlockEffectMaterial());
        // The rewritten file has no whitelist key, so the set is empty rather than holding the
        // template's world.
        assertEquals(emptySet(), config.getWhitelistedWorlds());
        MonsterSettings odd = config.getMonsters().get(0);
        assertEquals(singletonList("mobs.odd"), names(config.getMonsters()));
        // Out-of-range numbers come back as 0: amount -2 becomes 0, and a 150 percent chance
        // becomes 0, not 100. The unknown effect is dropped, so only SPEED remains.
        assertEquals(asList(0, 0, PotionEffectType.SPEED), asList(odd.getAmount(), odd.getChanceToSpawn(),
                odd.getPotionEffects().get(0).getType()));
        assertEquals(1, odd.getPotionEffects().size());
    }

    @Test
    void hkitGivesTheAutumnKitOncePerPlayer() {
        // A console line starting with a slash runs the command as the current player, here Steve.
        server.console("/hkit");
        PlayerInventory inventory = steve.getInventory();
        assertEquals(asList(Material.LEATHER_BOOTS, Material.LEATHER_LEGGINGS, Material.LEATHER_CHESTPLATE, Material.CARVED_PUMPKIN),
                asList(inventory.getBoots().getType(), inventory.getLeggings().getType(),
                        inventory.getChestplate().getType(), inventory.getHelmet().getType()));
        assertAutumnShade(inventory.getBoots());
        assertAutumnShade(inventory.getLeggings());
        assertAutumnShade(inventory.getChestplate());

        // Emptying the armour slots shows that the second refusal comes from the stored once-only
        // record, not from armour still being worn.
        inventory.setArmorContents(new ItemStack[4]);
        server.console("/hkit");
        assertEquals(ChatColor.RED + "You can use this command only once.", lastMessage(steve));
        assertNull(inventory.getHelmet());
    }

    @Test
    void hkitRefusesTheConsoleAPlayerWithoutPermissionAndOneInArmour() {
        // Even from the console sender the executor returns true, so the server prints no usage
        // text.
        assertTrue(plugin.getCommand("hkit").execute(server.console, "hkit", new String[0]));
        // "perm -" removes the permission from the current player.
        server.console("perm -spooktober.hkit");
        server.console("/hkit");
        assertEquals(ChatColor.RED + "You do not have permission to use this command", lastMessage(steve));

        server.console("as Alex");
        Human alex = server.player;
        // A single armour piece is enough to trigger the refusal.
        alex.getInventory().setBoots(new ItemStack(Material.LEATHER_BOOTS));
        server.console("/hkit");
        assertEquals(ChatColor.RED + "Take your entire armor off and try again!", lastMessage(alex));
        assertNull(alex.getInventory().getHelmet());
        // Neither refusal records a player, so the set of used ids stays empty.
        assertEquals(emptySet(), plugin.getData().getUsedUUIDsForHkitCommand());
    }

    @Test
    void deathKeepsTheInventoryOutOfTheDropsInAGraveThatAppearsATickLater() {
        server.console("give iron_sword");
        server.console("die");
        Location grave = at(0, 64, 0);
        // Right after death the sword is already stored in the grave at the block location and
        // kept out of the dropped items, but the block itself appears only on the next tick.
        assertEquals(singletonList(new ItemStack(Material.IRON_SWORD)), items(plugin.getData().getGraves().get(grave)));
        assertEquals(emptyList(), entities(Item.class));
        assertEquals(Material.AIR, typeAt(grave));
        server.console("tick");
        assertEquals(Material.JACK_O_LANTERN, typeAt(grave));
    }

    @Test
    void deathLeavesTheDropsOutsideWhitelistedWorldsWithoutPermissionOrWithoutASpot() {
        // Three deaths, each meant to leave a plain drop: in the nether, which is not whitelisted;
        // without the gravestone permission; and at y 70 with no gravestone spot.
        server.console("world nether");
        server.console("give iron_sword");
        server.console("die");
        server.console("respawn");
        server.console("perm -spooktober.gravestone");
        server.console("give iron_sword");
        server.console("die");
        server.console("respawn");
        server.console("perm +spooktober.gravestone");
        steve.teleport(at(0.5, 70, 0.5));
        server.console("give iron_sword");
        server.console("die");
        // One sword item entity remains for each of the three deaths, and no grave is recorded.
        assertEquals(3, entities(Item.class).size());
        assertEquals(emptyMap(), plugin.getData().getGraves());
    }

    @Test
    void gravestoneLocationFallsToTheGroundOrMovesBesideABlockedSpot() {
        steve.teleport(at(0.5, 65, 0.5));
        server.console("give iron_sword");
        server.console("die");
        // Dying at y 65 puts the grave one block lower, at 64.
        assertTrue(plugin.getData().getGraves().containsKey(at(0, 64, 0)));

        server.console("respawn");
        // Grass blocks fill the death spot and the block above it, so the grave moves one block
        // along z, from 5, 64, 5 to 5, 64, 6.
        steve.getWorld().getBlockAt(at(5, 64, 5)).setType(Material.GRASS_BLOCK);
        steve.getWorld().getBlockAt(at(5, 65, 5)).setType(Material.GRASS_BLOCK);
        steve.teleport(at(5.5, 64, 5.5));
        server.console("give iron_sword");
        server.console("die");
        assertTrue(plugin.getData().getGraves().containsKey(at(5, 64, 6)));
    }

    @Test
    void unloadMovesInventoryAndArmourIntoAGraveFourBlocksAlongZOnlyInWhitelistedWorlds() {
        server.console("give iron_sword");
        steve.getInventory().setHelmet(new ItemStack(Material.CARVED_PUMPKIN));
        server.console("/unload");
        // The /unload grave sits four blocks along z from Steve at 0.5, 64, 0.5, at block 0, 64,
        // 4.
        Location grave = at(0, 64, 4);
        // Inventory items come first and armour after, so the sword comes before the pumpkin
        // helmet.
        assertEquals(asList(new ItemStack(Material.IRON_SWORD), new ItemStack(Material.CARVED_PUMPKIN)),
                items(plugin.getData().getGraves().get(grave)));
        assertEquals(emptyList(), items(steve.getInventory().getContents()));
        assertEquals(Material.AIR, typeAt(grave));
        server.console("tick");
        assertEquals(Material.JACK_O_LANTERN, typeAt(grave));

        // In the nether, which is not whitelisted, /unload leaves the sword in the inventory and
        // adds no grave.
        server.console("world nether");
        server.console("give iron_sword");
        server.console("/unload");
        assertEquals(singletonList(new ItemStack(Material.IRON_SWORD)), items(steve.getInventory().getContents()));
        assertEquals(1, plugin.getData().getGraves().size());
    }

    @Test
    void breakingOwnGravestoneRaisesTheStandThenDropsTheItemsAndSpawnsTheMonsters() {
        Location grave = breakOwnGrave();
        assertEquals(Material.AIR, typeAt(grave));
        assertEquals(emptyList(), entities(Item.class));
        // The stand raised from the grave is invisible and wears a carved pumpkin, the
        // rising-block material.
        Stand stand = entities(Stand.class).get(0);
        assertFalse(stand.visible);
        assertEquals(Material.CARVED_PUMPKIN, stand.getEquipment().getHelmet().getType());
        // After 99 ticks the stand has risen to y 65, one block above the grave, and the items are
        // still held back.
        server.console("tick 99");
        assertEquals(65, stand.getLocation().getY(), 0.001);
        assertEquals(emptyList(), entities(Item.class));

        // The hundredth tick drops the items, kills the stand, removes the grave and spawns the
        // monsters.
        server.console("tick");
        assertEquals(singletonList(new ItemStack(Material.IRON_SWORD)), entities(Item.class).stream()
                .map(Item::getItemStack).collect(Collectors.toList()));
        assertTrue(stand.isDead());
        // Reading the data file again checks that the grave was removed on disk, not only in
        // memory.
        assertFalse(Data.loadData(plugin.getDataFolder().toString(), SpooktoberPlugin.HALLOWEEN_DATA).getGraves().containsKey(grave));
        List<Living> zombies = entities(Living.class).stream()
                .filter(monster -> "Pumpkin Zombie".equals(monster.customName)).collect(Collectors.toList());
        // Two Pumpkin Zombies are expected, each with the health, speed, damage, gear and effect
        // the template sets.
        assertEquals(2, zombies.size());
        Living zombie = zombies.get(0);
        assertEquals(30, zombie.health);
        assertEquals(0.3, zombie.attributes.get(Attribute.GENERIC_MOVEMENT_SPEED));
        assertEquals(4, zombie.attributes.get(Attribute.GENERIC_ATTACK_DAMAGE));
        assertEquals(Material.CARVED_PUMPKIN, zombie.getEquipment().getHelmet().getType());
        assertEquals(Material.IRON_SWORD, zombie.getEquipment().getItemInMainHand().getType());
        assertEquals(PotionEffectType.SPEED, zombie.effects.get(0).getType());
        // Spawn spots come from MathUtil.getNewLocation, so each zombie is within three blocks on
        // x and z of the grave centre at 0.5, 64, 0.5.
        assertTrue(Math.abs(zombie.getLocation().getX() - 0.5) <= 3 && Math.abs(zombie.getLocation().getZ() - 0.5) <= 3);
    }

    @Test
    void anotherPlayersBreakIsCancelledUnlessTheConfigAllowsIt() throws Exception {
        server.console("give iron_sword");
        server.console("die");
        server.console("tick");
        server.console("as Alex");
        // Alex does not own the grave, and the template sets allow-breaking-other-gravestones to
        // false, so the block stays.
        server.console("break 0 64 0");
        assertEquals(Material.JACK_O_LANTERN, typeAt(at(0, 64, 0)));

        String config = new String(Files.readAllBytes(configFile().toPath()));
        Files.write(configFile().toPath(), config.replace("allow-breaking-other-gravestones: false",
                "allow-breaking-other-gravestones: true").getBytes());
        // After the config allows it and the plugin reloads, Alex's break raises one stand.
        server.reload();
        server.console("break 0 64 0");
        assertEquals(1, entities(Stand.class).size());
    }

    @Test
    void removeArmorKillsTheMonstersStillInTheirConfiguredGearAMinuteAfterTheySpawn() {
        breakOwnGrave();
        // After 100 ticks the rise has ended and the monsters exist.
        server.console("tick 100");
        List<Living> monsters = entities(Living.class);
        Living changed = monsters.get(0);
        // Giving one monster a different helmet takes it out of its configured gear.
        changed.getEquipment().setHelmet(new ItemStack(Material.IRON_SWORD));
        // spawnedMonsters maps Steve's UUID to every monster raised from his grave.
        assertEquals(monsters.size(), plugin.spawnedMonsters.get(steve.getUniqueId()).size());
        // After 1199 more ticks all monsters are still alive. The 1200th tick, one minute at 20
        // ticks a second, kills only those still in their configured gear and removes Steve's
        // entry.
        server.console("tick 1199");
        assertTrue(monsters.stream().noneMatch(Entity::isDead));
        server.console("tick");
        assertEquals(singletonList(changed), monsters.stream().filter(monster -> !monster.isDead()).collect(Collectors.toList()));
        assertFalse(plugin.spawnedMonsters.containsKey(steve.getUniqueId()));
    }

    @Test
    void gravesAndTheHkitRecordSurviveAReload() throws Exception {
        server.console("/hkit");
        server.console("die");
        server.console("tick");
        server.console("respawn");
        // The kit armour went into the grave on death. After the reload, both the hkit refusal and
        // the grave at 0, 64, 0 must still work.
        server.reload();
        server.console("/hkit");
        assertEquals(ChatColor.RED + "You can use this command only once.", lastMessage(steve));
        server.console("break 0 64 0");
        server.console("tick 100");
        // Breaking the reloaded grave drops the four kit pieces in the order boots, leggings,
        // chestplate, helmet.
        assertEquals(asList(Material.LEATHER_BOOTS, Material.LEATHER_LEGGINGS, Material.LEATHER_CHESTPLATE, Material.CARVED_PUMPKIN),
                entities(Item.class).stream().map(item -> item.getItemStack().getType()).collect(Collectors.toList()));
    }
}
