/*
 * Stand-in for a Bukkit recipe: not Bukkit's code.
 */
package org.bukkit.inventory;

public interface Recipe {

    ItemStack getResult();
}
