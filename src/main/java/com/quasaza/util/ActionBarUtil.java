package com.quasaza.util;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.entity.Player;

/**
 * Shows a message on a player's action bar, the line above the hotbar.
 */
public final class ActionBarUtil {

    private ActionBarUtil() {
    }

    /** Colour codes in the message are kept. */
    public static void send(Player player, String message) {
        player.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(message));
    }
}
