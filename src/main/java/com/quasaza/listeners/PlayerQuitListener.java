package com.quasaza.listeners;

import com.quasaza.QuasaZa;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Punishes logging out mid-fight: CombatManager.handleLogout kills the quitter and ends the fight.
 * A player not in combat is left alone there.
 */
public class PlayerQuitListener implements Listener {

    private final QuasaZa plugin;

    public PlayerQuitListener(QuasaZa plugin) {
        this.plugin = plugin;
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onPlayerQuit(PlayerQuitEvent event) {
        plugin.getCombatManager().handleLogout(event.getPlayer());
    }
}
