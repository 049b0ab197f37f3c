/*
 * Stand-in for Bukkit's chat colours: not Bukkit's code. A colour is the section sign followed
 * by its code character.
 */
package org.bukkit;

public enum ChatColor {
    GREEN('a'), RED('c');

    private static final String CODES = "[0-9a-fk-orA-FK-OR]";

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    /**
     * Turns altColorChar followed by a colour code into the section sign and that code.
     */
    public static String translateAlternateColorCodes(char altColorChar, String text) {
        return text.replaceAll(java.util.regex.Pattern.quote(String.valueOf(altColorChar)) + "(?=" + CODES + ")", "\u00A7");
    }

    public static String stripColor(String text) {
        return text.replaceAll("\u00A7" + CODES, "");
    }

    @Override
    public String toString() {
        return "\u00A7" + this.code;
    }
}
