/*
 * Stand-in for Bukkit's event priorities: not Bukkit's code. Handlers run in this order.
 */
package org.bukkit.event;

public enum EventPriority {
    LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR
}
