/*
 * Bukkit plugin entry point that builds the shared managers, registers the event listeners and
 * handles the /wand and /combatlog commands. onEnable writes a default config.yml if absent,
 * creates the config, safe-region and combat managers and the wand listener, registers five
 * listeners, then logs a few settings. Listeners get the plugin itself and reach the managers
 * through the getters at the bottom. Both commands require the quasaza.admin permission. onDisable
 * ends every active combat session.
 */
package com.quasaza;

import com.quasaza.listeners.CombatListener;
import com.quasaza.listeners.CommandListener;
import com.quasaza.listeners.PlayerQuitListener;
import com.quasaza.listeners.SafeRegionListener;
import com.quasaza.listeners.WandListener;
import com.quasaza.managers.CombatManager;
import com.quasaza.managers.ConfigManager;
import com.quasaza.managers.SafeRegionManager;
import com.quasaza.models.SafeRegion;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * ============================================================
 *  QuasaZa  –  Main Plugin Class
 * ============================================================
 *
 * This is the entry point for the entire plugin.
 * Bukkit calls onEnable() when the plugin is loaded and
 * onDisable() when it is unloaded (server stop / plugin reload).
 *
 * All managers and listeners are created here and wired
 * together via constructor injection so every class can
 * access what it needs without using singletons everywhere.
 */
public final class QuasaZa extends JavaPlugin {

    // ── Singleton (used sparingly – prefer passing the instance) ──
    private static QuasaZa instance;

    // ── Core Managers ─────────────────────────────────────────────
    private CombatManager     combatManager;
    private ConfigManager     configManager;
    private SafeRegionManager safeRegionManager;
    /**
     * The wand listener is kept as a field because the same object is registered for events and
     * also used by /wand to build the wand item and queue region names.
     */
    private WandListener      wandListener;

    // ─────────────────────────────────────────────────────────────
    //  Lifecycle
    // ─────────────────────────────────────────────────────────────

    @Override
    public void onEnable() {
        // Set before anything else, so getInstance returns this plugin from here on. It stays null
        // until the plugin is enabled.
        instance = this;

        // 1. Save default config.yml if it doesn't exist yet
        saveDefaultConfig();

        // 2. Initialise managers in dependency order
        configManager     = new ConfigManager(this);
        safeRegionManager = new SafeRegionManager(this);
        combatManager     = new CombatManager(this);
        // All managers are built before any listener is registered, so a listener that calls a
        // getter while handling an event never gets null.
        wandListener      = new WandListener(this);

        // 3. Register Bukkit event listeners
        getServer().getPluginManager().registerEvents(new CombatListener(this),      this);
        getServer().getPluginManager().registerEvents(new CommandListener(this),     this);
        getServer().getPluginManager().registerEvents(new PlayerQuitListener(this),  this);
        getServer().getPluginManager().registerEvents(new SafeRegionListener(this),  this);
        // This registers the stored instance, not a new one, so command calls and click events
        // reach the same object.
        getServer().getPluginManager().registerEvents(wandListener,                  this);

        // 4. Startup log
        getLogger().info("QuasaZa v" + getDescription().getVersion() + " enabled!");
        // These log lines read the managers, so they must come after the managers are built.
        getLogger().info("Combat duration  : " + configManager.getCombatDuration() + "s");
        getLogger().info("Safe regions     : " + safeRegionManager.getRegionCount());
        getLogger().info("Discord webhook  : " + (configManager.isDiscordEnabled() ? "enabled" : "disabled"));
    }

    @Override
    public void onDisable() {
        // End all active combat sessions
        if (combatManager != null) combatManager.endAllCombat();
        // The null check covers a disable that runs when onEnable failed before the combat manager
        // was created.
        getLogger().info("QuasaZa disabled.");
    }

    // ─────────────────────────────────────────────────────────────
    //  Command routing
    // ─────────────────────────────────────────────────────────────

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        // ── /wand ────────────────────────────────────────────────
        if (command.getName().equalsIgnoreCase("wand")) {
            if (!sender.hasPermission("quasaza.admin")) {
                sender.sendMessage(ChatColor.RED + "You don't have permission to use this command.");
                return true;
            }
            // The pattern match also binds the sender as player. Console senders are refused
            // because the wand goes into an inventory.
            if (!(sender instanceof Player player)) {
                sender.sendMessage(ChatColor.RED + "This command can only be used by a player.");
                return true;
            }
            player.getInventory().addItem(wandListener.createWand());
            // If a name was supplied as the command argument, queue it as the pending region name.
            if (args.length >= 1) {
                // All arguments are joined with underscores, so "/wand spawn hub" queues the name
                // "spawn_hub".
                String regionName = String.join("_", args);
                wandListener.setPendingName(player.getUniqueId(), regionName);
                player.sendMessage(ChatColor.GOLD + "Safe Region Wand given!"
                        + ChatColor.GRAY + " Region will be named: " + ChatColor.WHITE + regionName);
            } else {
                player.sendMessage(ChatColor.GOLD + "Safe Region Wand given!"
                        + ChatColor.GRAY + " Tip: use " + ChatColor.WHITE + "/wand <name>"
                        + ChatColor.GRAY + " to set a custom name.");
            }
            // Sent whether or not a name was given, since both paths hand out the same wand.
            player.sendMessage(ChatColor.GRAY + "Left-click = corner 1, Right-click = corner 2.");
            return true;
        }

        // ── /combatlog <subcommand> ──────────────────────────────
        if (!command.getName().equalsIgnoreCase("combatlog")) return false;

        if (!sender.hasPermission("quasaza.admin")) {
            sender.sendMessage(ChatColor.RED + "You don't have permission.");
            return true;
        }

        // With no subcommand, the help list is printed instead of an error.
        if (args.length == 0) {
            sender.sendMessage(ChatColor.GOLD + "=== QuasaZa v" + getDescription().getVersion() + " ===");
            sender.sendMessage(ChatColor.YELLOW + "/combatlog reload           " + ChatColor.WHITE + "- Reload config");
            sender.sendMessage(ChatColor.YELLOW + "/combatlog status           " + ChatColor.WHITE + "- Show active fights");
            sender.sendMessage(ChatColor.YELLOW + "/combatlog regions          " + ChatColor.WHITE + "- List safe regions");
            sender.sendMessage(ChatColor.YELLOW + "/combatlog delregion <name> " + ChatColor.WHITE + "- Delete a safe region");
            sender.sendMessage(ChatColor.YELLOW + "/wand                       " + ChatColor.WHITE + "- Get region selection wand");
            return true;
        }

        // Lower-casing makes subcommands case-insensitive, so "RELOAD" and "Reload" both match
        // reload.
        switch (args[0].toLowerCase()) {

            case "reload" -> {
                // Bukkit's reloadConfig re-reads config.yml from disk, and only then does the
                // config manager reload, so it works from the fresh file.
                reloadConfig();
                configManager.reload();
                sender.sendMessage(ChatColor.GREEN + "Configuration reloaded.");
            }

            case "status" -> {
                int count = combatManager.getActiveCombatCount();
                sender.sendMessage(ChatColor.GOLD + "Active fights: " + ChatColor.WHITE + count);
                // Each session prints one line, for example " - Alice vs Bob (12s left)".
                combatManager.getActiveSessions().forEach(s ->
                    sender.sendMessage(ChatColor.GRAY + " - " + s.getPlayer1Name()
                            + " vs " + s.getPlayer2Name()
                            + " (" + s.getSecondsRemaining() + "s left)")
                );
            }

            case "regions" -> {
                List<SafeRegion> regions = safeRegionManager.getRegions();
                if (regions.isEmpty()) {
                    sender.sendMessage(ChatColor.YELLOW + "No safe regions defined.");
                } else {
                    sender.sendMessage(ChatColor.GOLD + "Safe regions (" + regions.size() + "):");
                    // Each region is printed through its own string form.
                    regions.forEach(r -> sender.sendMessage(ChatColor.GRAY + " - " + r));
                }
            }

            case "delregion" -> {
                // Only args[1] is used as the name, and later words are ignored. A region named
                // "spawn_hub" through /wand must be deleted with "delregion spawn_hub", because
                // "delregion spawn hub" looks up "spawn".
                if (args.length < 2) {
                    sender.sendMessage(ChatColor.RED + "Usage: /combatlog delregion <name>");
                    return true;
                }
                // The lookup result decides between the green success message and the red
                // not-found message.
                boolean removed = safeRegionManager.removeRegion(args[1]);
                sender.sendMessage(removed
                        ? ChatColor.GREEN + "Region '" + args[1] + "' removed."
                        : ChatColor.RED + "No region named '" + args[1] + "' found.");
            }

            default -> sender.sendMessage(ChatColor.RED + "Unknown subcommand. Use /combatlog for help.");
        }
        // Every combatlog path, including an unknown subcommand, returns true, so Bukkit never
        // adds its own usage message.
        return true;
    }

    // ─────────────────────────────────────────────────────────────
    //  Getters  (so other classes can access managers clearly)
    // ─────────────────────────────────────────────────────────────

    public static QuasaZa getInstance()             { return instance;       }
    /**
     * These getters return null until onEnable has run.
     */
    public CombatManager     getCombatManager()               { return combatManager;  }
    public ConfigManager     getConfigManager()               { return configManager;  }
    public SafeRegionManager getSafeRegionManager()           { return safeRegionManager; }
    public WandListener      getWandListener()                { return wandListener;   }
}
