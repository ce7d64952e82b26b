// Stand-in for the Bukkit server API: whoever types a command, the console or a player.
package org.bukkit.command;

public interface CommandSender {

    void sendMessage(String message);

    boolean hasPermission(String permission);
}
