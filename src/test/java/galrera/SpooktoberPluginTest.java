package galrera;

import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static java.util.Collections.singleton;
import static java.util.Collections.singletonList;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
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

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandinEntity.Human;
import standin.StandinEntity.Living;
import standin.StandinServer;

/**
 * Each job through the plugin as the stand-in server loads it from the compiled classes.
 */
class SpooktoberPluginTest {

    @TempDir
    File root;
    StandinServer server;
    SpooktoberPlugin plugin;
    Human steve;

    @BeforeEach
    void start() throws Exception {
        server = new StandinServer(root);
        plugin = (SpooktoberPlugin) server.load(new File("target/classes"));
        steve = server.player;
    }

    private File configFile() {
        return new File(root, "plugins/Spooktober/config.yml");
    }

    private Location at(double x, double y, double z) {
        return new Location(steve.getWorld(), x, y, z);
    }

    private Material typeAt(Location location) {
        return location.getWorld().getBlockAt(location).getType();
    }

    private static List<ItemStack> items(ItemStack[] stacks) {
        return Arrays.stream(stacks).filter(Objects::nonNull).collect(Collectors.toList());
    }

    private <T> List<T> entities(Class<T> type) {
        return server.entities.stream().filter(type::isInstance).map(type::cast).collect(Collectors.toList());
    }

    /** Steve dies with a sword at 0.5, 64, 0.5, respawns and breaks the gravestone. */
    private Location breakOwnGrave() {
        server.console("give iron_sword");
        server.console("die");
        server.console("tick");
        server.console("respawn");
        server.console("break 0 64 0");
        return at(0, 64, 0);
    }

    private static List<String> names(List<MonsterSettings> monsters) {
        return monsters.stream().map(MonsterSettings::getName).collect(Collectors.toList());
    }

    @Test
    void enableWritesTheConfigFromTheTemplateReadsItAndRegistersHkitAndTheListener() throws Exception {
        assertEquals(new String(Files.readAllBytes(Paths.get("src/main/resources/config.template"))),
                new String(Files.readAllBytes(configFile().toPath())));
        Config config = plugin.config();
        assertEquals(Material.JACK_O_LANTERN, config.getGravestoneBlock());
        assertEquals(Material.CARVED_PUMPKIN, config.getRisingBlockEffectMaterial());
        assertEquals(singleton("world"), config.getWhitelistedWorlds());
        assertEquals(asList("mobs.pumpkin-zombie", "mobs.skeleton-guard"), names(config.getMonsters()));
        assertTrue(plugin.getCommand("hkit").getExecutor() instanceof HkitCommand);
        assertTrue(server.listeners.keySet().stream().anyMatch(listener -> listener instanceof SpooktoberListener));

        Files.write(configFile().toPath(), "mobs:\n  bat:\n    type: SKELETON\n".getBytes());
        assertEquals(singletonList("mobs.bat"), names(config.getMonsters(true)));
    }

    @Test
    void unloadMovesInventoryAndArmourIntoAGraveFourBlocksAlongZOnlyInWhitelistedWorlds() {
        server.console("give iron_sword");
        steve.getInventory().setHelmet(new ItemStack(Material.CARVED_PUMPKIN));
        server.console("/unload");
        Location grave = at(0, 64, 4);
        assertEquals(asList(new ItemStack(Material.IRON_SWORD), new ItemStack(Material.CARVED_PUMPKIN)),
                items(plugin.getData().getGraves().get(grave)));
        assertEquals(emptyList(), items(steve.getInventory().getContents()));
        assertEquals(Material.AIR, typeAt(grave));
        server.console("tick");
        assertEquals(Material.JACK_O_LANTERN, typeAt(grave));

        server.console("world nether");
        server.console("give iron_sword");
        server.console("/unload");
        assertEquals(singletonList(new ItemStack(Material.IRON_SWORD)), items(steve.getInventory().getContents()));
        assertEquals(1, plugin.getData().getGraves().size());
    }

    @Test
    void removeArmorKillsTheMonstersStillInTheirConfiguredGearAMinuteAfterTheySpawn() {
        breakOwnGrave();
        server.console("tick 100");
        List<Living> monsters = entities(Living.class);
        Living changed = monsters.get(0);
        changed.getEquipment().setHelmet(new ItemStack(Material.IRON_SWORD));
        assertEquals(monsters.size(), plugin.spawnedMonsters.get(steve.getUniqueId()).size());
        server.console("tick 1199");
        assertTrue(monsters.stream().noneMatch(Entity::isDead));
        server.console("tick");
        assertEquals(singletonList(changed), monsters.stream().filter(monster -> !monster.isDead()).collect(Collectors.toList()));
        assertFalse(plugin.spawnedMonsters.containsKey(steve.getUniqueId()));
    }
}
