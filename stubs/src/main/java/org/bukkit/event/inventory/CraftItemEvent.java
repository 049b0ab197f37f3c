/*
 * Stand-in for Bukkit's craft event: not Bukkit's code.
 */
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Event;
import org.bukkit.inventory.Recipe;

public class CraftItemEvent extends Event {

    private final Recipe recipe;
    private final HumanEntity whoClicked;

    /**
     * Takes only the recipe and crafter, whereas Bukkit's constructor also needs the inventory
     * view and click details.
     */
    public CraftItemEvent(Recipe recipe, HumanEntity whoClicked) {
        this.recipe = recipe;
        this.whoClicked = whoClicked;
    }

    public Recipe getRecipe() {
        return this.recipe;
    }

    public HumanEntity getWhoClicked() {
        return this.whoClicked;
    }
}
