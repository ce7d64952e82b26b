// Stand-in for the Bukkit server API: a plain server that loads the plugin named by plugin.yml on the
// class path, keeps its worlds and online players, routes commands, fires events and runs the scheduler.
// It prints what everyone is told: "[alice] text", "[console] text", "[broadcast] text".
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {

    private final File workDir;
    private final PrintStream out;
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final Map<String, World> worlds = new HashMap<>();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            tell("console", message);
        }

        @Override
        public boolean hasPermission(String permission) {
            return true;
        }
    };
    private JavaPlugin plugin;

    /** Plugins' data folders lie in plugins/ under workDir; all output goes to out. */
    public Server(File workDir, PrintStream out) {
        this.workDir = workDir;
        this.out = out;
        Bukkit.setServer(this);
    }

    /** Reads plugin.yml from the class path, creates its main class and enables it. */
    public void loadPlugin() throws IOException, ReflectiveOperationException {
        Map<String, Object> yml;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
            if (in == null) throw new IOException("no plugin.yml on the class path");
            yml = new Yaml().load(in);
        }
        PluginDescriptionFile description = new PluginDescriptionFile(yml);
        plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(this, description, new File(workDir, "plugins/" + description.getName()));
        plugin.onEnable();
    }

    /** Disables the plugin, then waits for its async tasks. */
    public void stop() throws InterruptedException {
        plugin.onDisable();
        scheduler.awaitAsync();
    }

    public void tell(String who, String message) {
        out.println("[" + who + "] " + ChatColor.stripColor(message));
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    public World getWorld(String name) {
        return worlds.computeIfAbsent(name, World::new);
    }

    /** Online players only. */
    public Player getPlayer(String name) {
        return players.get(name);
    }

    /** Online players only. */
    public Player getPlayer(UUID uuid) {
        return players.values().stream().filter(p -> p.getUniqueId().equals(uuid)).findFirst().orElse(null);
    }

    public Player join(String name, String world) {
        Player player = new Player(this, name, new Location(getWorld(world), 0, 64, 0));
        players.put(name, player);
        return player;
    }

    public void quit(Player player) {
        fire(new PlayerQuitEvent(player));
        players.remove(player.getName());
        player.setOnline(false);
    }

    /** Reaches every online player and the console: printed once. */
    public int broadcastMessage(String message) {
        tell("broadcast", message);
        return players.size();
    }

    /** Passes the event to the listeners; prints "cancelled" and returns false when one cancelled it. */
    public boolean fire(Event event) {
        pluginManager.callEvent(event);
        if (event instanceof Cancellable c && c.isCancelled()) {
            out.println("cancelled");
            return false;
        }
        return true;
    }

    /** A command line that a player types, without its "/". */
    public void playerCommand(Player player, String line) {
        PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player, "/" + line);
        if (fire(event)) dispatchCommand(player, event.getMessage().substring(1));
    }

    /** A command line without its "/": goes to the plugin when plugin.yml names the command. */
    public void dispatchCommand(CommandSender sender, String line) {
        String[] words = line.trim().split("\\s+");
        String label = words[0].toLowerCase();
        Map<String, Object> command = plugin.getDescription().getCommands().get(label);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return;
        }
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        if (!plugin.onCommand(sender, new Command(label), label, args) && command.get("usage") != null) {
            sender.sendMessage(command.get("usage").toString().replace("<command>", label));
        }
    }

    public void tick() {
        scheduler.tick();
    }
}
