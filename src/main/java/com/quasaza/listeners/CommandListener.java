package com.quasaza.listeners;

import com.quasaza.QuasaZa;
import com.quasaza.managers.ConfigManager;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

/**
 * Blocks the commands listed in banned-commands while the player is in combat.
 */
public class CommandListener implements Listener {

    private final QuasaZa plugin;

    public CommandListener(QuasaZa plugin) {
        this.plugin = plugin;
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onCommand(PlayerCommandPreprocessEvent event) {
        Player player = event.getPlayer();
        if (!plugin.getCombatManager().isInCombat(player.getUniqueId())) return;

        // The command's name is the first word without its "/": "/home bed" is checked as "home".
        String command = event.getMessage().substring(1).split(" ")[0];
        ConfigManager cfg = plugin.getConfigManager();
        if (!cfg.isCommandBanned(command)) return;

        event.setCancelled(true);
        player.sendMessage(cfg.getBannedCommandMessage());
    }
}
