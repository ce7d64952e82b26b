/*
 * Reads the plugin's Bukkit configuration on every call, each getter supplying its own default for
 * a missing key. Message getters translate '&' colour codes before returning. Command and world
 * checks compare input against the configured lists, where a "*" entry matches everything.
 * reload() re-reads the file and swaps in the new configuration object, so later getter calls see
 * the new values.
 */
package com.quasaza.managers;

import com.quasaza.QuasaZa;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;

/**
 * Centralized access to the plugin's config.yml values.
 * 
 * Provides type-safe getters for all configuration options.
 * The configuration object is kept until reload.
 */
public class ConfigManager {
    private final QuasaZa plugin;
    /**
     * Not final because reload replaces it with the configuration object the plugin holds after
     * reloading.
     */
    private FileConfiguration config;

    public ConfigManager(QuasaZa plugin) {
        this.plugin = plugin;
        this.config = plugin.getConfig();
    }

    /**
     * Reload configuration from disk.
     */
    public void reload() {
        // The plugin must re-read the file before getConfig is called again, or the old object
        // would be kept.
        plugin.reloadConfig();
        this.config = plugin.getConfig();
    }

    // ───────────────────────────────────────────────────────────────────────────
    //  Combat Settings
    // ───────────────────────────────────────────────────────────────────────────

    public int getCombatDuration() {
        // The default is 10 seconds when the key is absent or not a number.
        return config.getInt("combat-duration", 10);
    }

    public String getCombatActionBarMessage() {
        return colorize(config.getString("combat-actionbar-message",
                "&cYou are in combat with &f{opponent} &cfor &f{time}s"));
    }

    public String getCombatEndMessage() {
        return colorize(config.getString("combat-end-message",
                "&aYou are no longer in combat."));
    }

    public String getCombatLogKillMessage() {
        return colorize(config.getString("combatlog-kill-message",
                "&c{player} &7logged out during combat and was killed!"));
    }

    public String getCombatTagMessage() {
        return colorize(config.getString("combat-tag-message",
                "&cYou have been tagged in combat with &f{opponent}&c!"));
    }

    // ───────────────────────────────────────────────────────────────────────────
    //  Command Blocking Settings
    // ───────────────────────────────────────────────────────────────────────────

    public String getBannedCommandMessage() {
        return colorize(config.getString("banned-command-message",
                "&cYou cannot use that command while in combat!"));
    }

    public List<String> getBannedCommands() {
        // Bukkit returns an empty list for a missing key, so both checks below simply find no
        // match.
        return config.getStringList("banned-commands");
    }

    public boolean isCommandBanned(String command) {
        // The input is lower-cased and trimmed, then compared case-insensitively with each list
        // entry as written. For example, " Spawn " matches an entry "SPAWN". Any "*" entry blocks
        // every command.
        String normalized = command.toLowerCase().trim();
        for (String banned : getBannedCommands()) {
            if (banned.equalsIgnoreCase(normalized) || banned.equals("*")) return true;
        }
        return false;
    }

    // ───────────────────────────────────────────────────────────────────────────
    //  Discord Webhook Settings
    // ───────────────────────────────────────────────────────────────────────────

    public boolean isDiscordEnabled() {
        return config.getBoolean("discord.enabled", false);
    }

    public String getDiscordWebhookUrl() {
        // The empty default makes CombatManager skip posting, since its URL check treats a blank
        // string as unset.
        return config.getString("discord.webhook-url", "");
    }

    public String getDiscordBotUsername() {
        return config.getString("discord.bot-username", "CombatLog");
    }

    public int getDiscordEmbedColor() {
        // Returned as a packed RGB int; the default 0xFF0000 is pure red.
        return config.getInt("discord.embed-color", 0xFF0000);
    }

    // ───────────────────────────────────────────────────────────────────────────
    //  World Settings
    // ───────────────────────────────────────────────────────────────────────────

    public List<String> getEnabledWorlds() {
        return config.getStringList("enabled-worlds");
    }

    public boolean isWorldEnabled(String worldName) {
        List<String> worlds = getEnabledWorlds();
        // A "*" entry enables every world; otherwise the world name must match an entry exactly,
        // including case.
        return worlds.contains("*") || worlds.contains(worldName);
    }

    // ───────────────────────────────────────────────────────────────────────────
    //  Misc Settings
    // ───────────────────────────────────────────────────────────────────────────

    public boolean isLogToConsole() {
        // Console transcripts are on unless turned off.
        return config.getBoolean("log-to-console", true);
    }

    // ───────────────────────────────────────────────────────────────────────────
    //  Helpers
    // ───────────────────────────────────────────────────────────────────────────

    /**
     * Translate & color codes in strings (e.g., &c -> red).
     */
    private String colorize(String s) {
        // A null string yields an empty one, so callers that run replace on the result never get
        // null.
        if (s == null) return "";
        return ChatColor.translateAlternateColorCodes('&', s);
    }
}
