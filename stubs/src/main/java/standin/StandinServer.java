// Stand-in for the Bukkit server (see README.md): what the plugin, bStats and the console need.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.JavaPluginLoader;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.yaml.snakeyaml.Yaml;

import standin.StandinEntity.Human;

/**
 * Plays the host for one plugin: keeps the worlds, players and entities, counts ticks and runs the
 * scheduled tasks on them, hands events to the listeners, and lets a console player act.
 */
public class StandinServer implements Server, PluginManager, BukkitScheduler {
    static final String HELP = "Console: /<command> [args] | console /<command> [args] | give <material> [amount] | die"
            + " | respawn | break <x> <y> <z> | tick [count] | perm +<node> | perm -<node> | world <name>"
            + " | as <player> | show | reload | stop";

    public final List<StandinEntity> entities = new ArrayList<>();
    public final Map<Listener, Plugin> listeners = new LinkedHashMap<>();
    final Set<String> defaultPermissions = new HashSet<>();
    private final Map<String, StandinWorld> worlds = new LinkedHashMap<>();
    private final Map<String, Human> players = new LinkedHashMap<>();
    private final List<Task> tasks = new ArrayList<>();
    private final File root;
    public final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            say("[to console] " + message);
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }
    };
    private long ticks;
    private int lastTaskId;
    private File pluginFile;
    private URLClassLoader loader;
    private JavaPlugin plugin;
    /** The player that the console acts as. */
    public Human player;

    /** Plugins keep their folders in root/plugins. */
    public StandinServer(File root) {
        this.root = root;
        Bukkit.setServer(this);
        player = player("Steve");
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %4$s: %5$s%6$s%n");
        StandinServer server = new StandinServer(new File("."));
        server.load(new File(args[0]));
        server.say(HELP);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            server.console(line);
        }
        // bStats keeps a thread of its own.
        System.exit(0);
    }

    /** Loads and enables the plugin in a jar, or in a folder of compiled classes, as a server does. */
    @SuppressWarnings("unchecked")
    public JavaPlugin load(File file) throws Exception {
        pluginFile = file;
        loader = new URLClassLoader(new URL[]{file.toURI().toURL()}, getClass().getClassLoader());
        Map<String, Object> yaml;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            yaml = new Yaml().load(in);
        }
        PluginDescriptionFile description = new PluginDescriptionFile(yaml);
        // Only "default: true" is granted to every player; there are no operators here.
        ((Map<String, Map<String, Object>>) yaml.getOrDefault("permissions", Collections.emptyMap()))
                .forEach((node, settings) -> {
                    if (Boolean.TRUE.equals(settings.get("default"))) {
                        defaultPermissions.add(node);
                    }
                });
        File dataFolder = new File(root, "plugins/" + description.getName());
        dataFolder.getParentFile().mkdirs();
        Constructor<?> constructor = Class.forName(description.getMain(), true, loader).getDeclaredConstructor(
                JavaPluginLoader.class, PluginDescriptionFile.class, File.class, File.class);
        constructor.setAccessible(true);
        plugin = (JavaPlugin) constructor.newInstance(new JavaPluginLoader(this), description, dataFolder, file);
        // onEnable runs at once; Bukkit calls the plugin's onLoad before enabling, and nothing
        // here ever calls onLoad.
        plugin.setEnabled(true);
        say("Enabled " + description.getName() + " " + description.getVersion());
        return plugin;
    }

    /** Disables the plugin, drops its listeners and tasks, and loads it afresh from its file. */
    public JavaPlugin reload() throws Exception {
        plugin.setEnabled(false);
        listeners.values().removeIf(owner -> owner == plugin);
        synchronized (this) {
            tasks.removeIf(task -> task.plugin == plugin);
        }
        loader.close();
        return load(pluginFile);
    }

    public void console(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            switch (words[0]) {
                case "give":
                    player.inventory.add(new ItemStack(Material.valueOf(words[1].toUpperCase(Locale.ROOT)),
                            words.length > 2 ? Integer.parseInt(words[2]) : 1));
                    break;
                case "die":
                    die(player);
                    break;
                case "respawn":
                    // No PlayerRespawnEvent fires as in Bukkit, and health goes to 20 whatever the
                    // max health attribute holds.
                    player.dead = false;
                    player.health = 20;
                    player.teleport(spawn());
                    break;
                case "break":
                    breakBlock(player, new Location(player.getWorld(), Integer.parseInt(words[1]),
                            Integer.parseInt(words[2]), Integer.parseInt(words[3])));
                    break;
                case "tick":
                    for (int count = words.length > 1 ? Integer.parseInt(words[1]) : 1; count > 0; count--) {
                        tick();
                    }
                    break;
                case "perm":
                    player.permissions.put(words[1].substring(1), words[1].startsWith("+"));
                    break;
                case "world":
                    player.teleport(new Location(world(words[1]), 0.5, StandinWorld.GROUND, 0.5));
                    break;
                case "as":
                    player = player(words[1]);
                    break;
                case "show":
                    show();
                    break;
                case "reload":
                    reload();
                    break;
                case "console":
                    command(console, Arrays.copyOfRange(words, 1, words.length));
                    break;
                default:
                    if (words[0].startsWith("/")) {
                        command(player, words);
                    } else {
                        say(HELP);
                    }
            }
        } catch (Exception e) {
            say("Error: " + e);
        }
    }

    private void command(CommandSender sender, String[] words) {
        String name = words[0].substring(1);
        // Only a name exactly as listed under plugin.yml's commands is found; Bukkit's dispatch
        // also takes aliases and any letter case.
        PluginCommand command = plugin.getCommand(name);
        if (command == null) {
            say("Unknown command /" + name);
        } else if (!command.execute(sender, name, Arrays.copyOfRange(words, 1, words.length))) {
            say("Usage: /" + name);
        }
    }

    /** The inventory's items are the drops; those left in the event fall and the inventory empties. */
    private void die(Human victim) {
        List<ItemStack> drops = new ArrayList<>();
        for (ItemStack item : victim.inventory.getContents()) {
            if (item != null) {
                drops.add(item);
            }
        }
        victim.dead = true;
        victim.health = 0;
        say(victim.name + " died");
        fire(new PlayerDeathEvent(victim, drops));
        for (ItemStack item : drops) {
            victim.getWorld().dropItemNaturally(victim.getLocation(), item);
        }
        victim.inventory.clear();
    }

    private void breakBlock(Human breaker, Location at) {
        Block block = at.getWorld().getBlockAt(at);
        BlockBreakEvent event = new BlockBreakEvent(block, breaker);
        fire(event);
        if (event.isCancelled()) {
            say("Breaking the block at " + block.getLocation() + " was cancelled");
            return;
        }
        Material type = block.getType();
        block.setType(Material.AIR);
        if (event.isDropItems() && type != Material.AIR) {
            // The block drops one item of its own material whatever the tool, where Bukkit drops
            // what its loot and the tool give.
            at.getWorld().dropItemNaturally(block.getLocation(), new ItemStack(type));
        }
    }

    private void show() {
        say("tick " + ticks + ", " + player.describe() + (player.dead ? ", dead" : "") + ", inventory:" + player.inventory);
        for (StandinWorld world : worlds.values()) {
            world.changed.forEach((at, type) -> say("block at " + at + ": " + type));
        }
        for (StandinEntity entity : entities) {
            say(entity.describe());
        }
    }

    void say(String text) {
        System.out.println(text);
    }

    public Human player(String name) {
        return players.computeIfAbsent(name, key -> new Human(this, key, spawn()));
    }

    private Location spawn() {
        return new Location(world("world"), 0.5, StandinWorld.GROUND, 0.5);
    }

    /** The world of that name, made when first asked for. */
    public StandinWorld world(String name) {
        return worlds.computeIfAbsent(name, key -> new StandinWorld(this, key));
    }

    /** Hands the event to every @EventHandler method that takes its type. */
    public void fire(Object event) {
        for (Listener listener : new ArrayList<>(listeners.keySet())) {
            // Only public methods are seen and they run in reflection order; Bukkit also finds the
            // class's private handlers and orders them by priority.
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(listener, event);
                    } catch (ReflectiveOperationException e) {
                        new IllegalStateException("Could not pass the event to " + listener, e).printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void registerEvents(Listener listener, Plugin owner) {
        listeners.put(listener, owner);
    }

    /** One tick: runs every task that is due, in the order they were scheduled. */
    public synchronized void tick() {
        // Ticks move only when this is called, as the console's tick command does, not twenty
        // times a second as on a Bukkit server.
        ticks++;
        for (Task task : new ArrayList<>(tasks)) {
            if (!task.cancelled && task.next <= ticks) {
                // A period of zero or less makes a one-shot task here; Bukkit repeats a timer with
                // period 0 every tick.
                task.cancelled = task.period <= 0;
                task.next += task.period;
                try {
                    task.runnable.run();
                } catch (RuntimeException e) {
                    new IllegalStateException("Task " + task.id + " failed", e).printStackTrace();
                }
            }
        }
        tasks.removeIf(task -> task.cancelled);
    }

    private synchronized Task schedule(Plugin owner, Runnable runnable, long delay, long period) {
        Task task = new Task(owner, runnable, ticks + Math.max(1, delay), period);
        tasks.add(task);
        return task;
    }

    @Override
    public int scheduleSyncDelayedTask(Plugin owner, Runnable runnable, long delay) {
        return schedule(owner, runnable, delay, 0).id;
    }

    @Override
    public BukkitTask runTask(Plugin owner, Runnable runnable) {
        return schedule(owner, runnable, 0, 0);
    }

    @Override
    public BukkitTask runTaskLater(Plugin owner, Runnable runnable, long delay) {
        return schedule(owner, runnable, delay, 0);
    }

    @Override
    public BukkitTask runTaskTimer(Plugin owner, Runnable runnable, long delay, long period) {
        return schedule(owner, runnable, delay, period);
    }

    private final class Task implements BukkitTask {
        final int id = ++lastTaskId;
        final Plugin plugin;
        final Runnable runnable;
        final long period;
        long next;
        boolean cancelled;

        Task(Plugin plugin, Runnable runnable, long next, long period) {
            this.plugin = plugin;
            this.runnable = runnable;
            this.next = next;
            this.period = period;
        }

        @Override
        public void cancel() {
            cancelled = true;
        }
    }

    @Override
    public StandinWorld getWorld(String name) {
        return worlds.get(name);
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    public String getName() {
        return "StandinServer";
    }

    @Override
    public String getVersion() {
        return "stand-in of the Bukkit 1.16.5 API";
    }

    @Override
    public boolean getOnlineMode() {
        return false;
    }

    @Override
    public Collection<Human> getOnlinePlayers() {
        return players.values();
    }
}
