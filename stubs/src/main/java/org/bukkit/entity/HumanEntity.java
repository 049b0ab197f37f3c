/*
 * Stand-in for a Bukkit human entity, the one who crafts: not Bukkit's code.
 */
package org.bukkit.entity;

public interface HumanEntity {

    String getName();

    boolean hasPermission(String permission);
}
