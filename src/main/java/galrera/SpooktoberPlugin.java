/*
 * Plugin entry point that wires everything on enable. It loads the saved Data, ensures config.yml
 * exists and builds Config, registers usage-metrics charts, then binds the "hkit" and "unload"
 * commands. Other classes reach Data and Config through getData and config(). Config must exist
 * before the listener and commands run. One UnLoadCommand serves both the listener and the
 * "unload" command, and it is given to the listener before the listener is registered.
 */
package galrera;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;

import galrera.bstats.Metrics;
import galrera.command.HkitCommand;
import galrera.command.UnLoadCommand;
import galrera.model.MonsterSettings;
import galrera.model.UserDefinedMonster;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.JavaPluginLoader;

public class SpooktoberPlugin extends JavaPlugin {

    /**
     * File name under the plugin data folder, used for both loading and saving Data.
     */
    public static final String HALLOWEEN_DATA = "spooktober.dat";
    private Data data;
    private Config config;

    /**
     * Public mutable map of monster lists per UUID, shared through the plugin instance and not
     * saved with Data.
     */
    public final Map<UUID, List<UserDefinedMonster>> spawnedMonsters = new HashMap<>();

    public SpooktoberPlugin() {
    }

    /**
     * Passes the loader, description, data folder and jar file straight to JavaPlugin.
     */
    protected SpooktoberPlugin(JavaPluginLoader loader, PluginDescriptionFile description, File dataFolder, File file) {
        super(loader, description, dataFolder, file);
    }

    @Override
    public void onEnable() {
        data = Data.loadData(getDataFolder().toString(), HALLOWEEN_DATA);

        File configFile = new File(getDataFolder(), "config.yml");
        initConfig(configFile);
        // Any failure while setting up metrics is ignored, and enabling continues with the
        // listener and commands.
        try {
            Metrics metrics = new Metrics(this, 9200);
            // Each chart supplier runs when metrics are collected, so it reports the Config values
            // at that time. For example, nr-monster-types reports "3" for three valid mob entries.
            metrics.addCustomChart(new Metrics.SimplePie("gravestone-block", new Callable<String>() {
                @Override
                public String call() throws Exception {
                    return config.getGravestoneBlock().name();
                }
            }));
            metrics.addCustomChart(new Metrics.SimplePie("override-material", new Callable<String>() {
                @Override
                public String call() throws Exception {
                    return config.getRisingBlockEffectMaterial().name();
                }
            }));
            metrics.addCustomChart(new Metrics.SimplePie("allow-breaking-other-gravestones", new Callable<String>() {
                @Override
                public String call() throws Exception {
                    return config.allowBreakingOtherGravestones() ? "yes" : "no";
                }
            }));
            metrics.addCustomChart(new Metrics.SimplePie("nr-monster-types", new Callable<String>() {
                @Override
                public String call() throws Exception {
                    return Integer.toString(config.getMonsters().size());
                }
            }));
            // Maps each entity type to its amount with weight 1. Two entries of the same type
            // share a key, so the later one replaces the earlier.
            metrics.addCustomChart(new Metrics.DrilldownPie("monster-types", () -> {
                Map<String, Map<String, Integer>> map = new HashMap<>();
                for (MonsterSettings monsterSettings : config().getMonsters()) {
                    Map<String, Integer> entry = new HashMap<>();
                    entry.put(Integer.toString(monsterSettings.getAmount()), 1);
                    map.put(monsterSettings.getType().name(), entry);
                }
                return map;
            }));
            // Whitelisted worlds that are not loaded on the server are left out.
            metrics.addCustomChart(new Metrics.DrilldownPie("world-difficulty", () -> {
                Map<String, Map<String, Integer>> map = new HashMap<>();
                for (String worldName : config.getWhitelistedWorlds()) {
                    World world = Bukkit.getServer().getWorld(worldName);
                    if (world != null) {
                        Map<String, Integer> entry = new HashMap<>();
                        entry.put(world.getDifficulty().toString(), 1);
                        map.put(worldName, entry);
                    }
                }
                return map;
            }));
            metrics.addCustomChart(new Metrics.SimplePie("create-empty-gravestone", new Callable<String>() {
                @Override
                public String call() throws Exception {
                    return config.createEmptyGravestone ? "yes" : "no";
                }
            }));
            metrics.addCustomChart(new Metrics.SimplePie("override-rising-block-effect-material", new Callable<String>() {
                @Override
                public String call() throws Exception {
                    // Reads the raw flag from the file, since Config keeps only the resolved
                    // material, not whether the override was on.
                    return getConfig().getBoolean("override-rising-block-effect-material") ? "yes" : "no";
                }
            }));
            metrics.addCustomChart(new Metrics.DrilldownPie("whitelisted-worlds", () -> {
                Map<String, Map<String, Integer>> map = new HashMap<>();
                for (String worldName : config.getWhitelistedWorlds()) {
                    Map<String, Integer> entry = new HashMap<>();
                    entry.put(worldName, 1);
                    map.put(worldName, entry);
                }
                return map;
            }));
        } catch (Exception ignore) {
        }

        SpooktoberListener spooktoberListener = new SpooktoberListener(this);
        UnLoadCommand unLoadCommand = new UnLoadCommand(this);
        spooktoberListener.setUnLoadCommand(unLoadCommand);
        getServer().getPluginManager().registerEvents(spooktoberListener, this);

        this.getCommand("hkit").setExecutor(new HkitCommand(this));
        this.getCommand("unload").setExecutor(unLoadCommand);
    }

    private void initConfig(File configFile) {
        // The bundled template is copied only when config.yml is absent, so existing edits
        // survive. Config is built afterwards either way.
        if (!configFile.exists()) {
            InputStream is = getClass().getClassLoader().
                    getResourceAsStream("config.template");
            try {
                byte[] buffer = new byte[is.available()];
                is.read(buffer);

                OutputStream os = new FileOutputStream(configFile);
                os.write(buffer);
                is.close();
                os.close();
            } catch (IOException e) {
                getLogger().warning(e.toString());
            }
        }
        config = new Config(this);
    }

    public Data getData() {
        // Loads lazily if called before onEnable has set data. loadData returns an empty Data
        // rather than null on failure.
        if (data == null) {
            data = Data.loadData(getDataFolder().toString(), HALLOWEEN_DATA);
        }
        return data;
    }

    public void saveData() {
        // The boolean result is ignored. A failed save only prints a stack trace inside
        // Data.saveData.
        data.saveData(HALLOWEEN_DATA);
    }

    public Config config() {
        return config;
    }
}
