/*
 * Stand-in for Bukkit's listener marker: not Bukkit's code.
 */
package org.bukkit.event;

public interface Listener {
}
