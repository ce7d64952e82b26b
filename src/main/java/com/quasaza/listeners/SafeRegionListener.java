package com.quasaza.listeners;

import com.quasaza.QuasaZa;
import com.quasaza.managers.SafeRegionManager;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

/**
 * Keeps a tagged player from fleeing into a safe region, where PvP is cancelled and the timer could
 * simply be waited out. Moves that stay outside, stay inside or leave a region are left alone.
 */
public class SafeRegionListener implements Listener {

    private final QuasaZa plugin;

    public SafeRegionListener(QuasaZa plugin) {
        this.plugin = plugin;
    }

    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onPlayerMove(PlayerMoveEvent event) {
        Player player = event.getPlayer();
        if (!plugin.getCombatManager().isInCombat(player.getUniqueId())) return;

        SafeRegionManager srm = plugin.getSafeRegionManager();
        if (srm.isInSafeRegion(event.getFrom()) || !srm.isInSafeRegion(event.getTo())) return;

        event.setCancelled(true);
        player.sendMessage(ChatColor.RED + "You cannot enter a safe region while in combat!");
    }
}
