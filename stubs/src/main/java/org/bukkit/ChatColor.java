// Stand-in for the Bukkit server API: the chat colours the plugin uses, as section-sign codes.
package org.bukkit;

import java.util.regex.Pattern;

public enum ChatColor {
    GREEN('a'), RED('c'), YELLOW('e'), WHITE('f'), GOLD('6'), GRAY('7');

    public static final char COLOR_CHAR = '\u00A7';
    private static final String CODES = "[0-9A-FK-ORa-fk-or]";

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return new String(new char[] {COLOR_CHAR, code});
    }

    public static String stripColor(String input) {
        return input == null ? null : input.replaceAll(COLOR_CHAR + CODES, "");
    }

    public static String translateAlternateColorCodes(char altColorChar, String text) {
        // Unlike Bukkit, the code letter keeps its case: &A gives §A, not §a.
        return text.replaceAll(Pattern.quote(String.valueOf(altColorChar)) + "(" + CODES + ")", COLOR_CHAR + "$1");
    }
}
