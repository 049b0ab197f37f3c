/*
 * Stand-in for a player the Bukkit server knows of: not Bukkit's code.
 */
package org.bukkit;

public interface OfflinePlayer {

    String getName();
}
