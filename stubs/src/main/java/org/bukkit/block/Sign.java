/*
 * Stand-in for the state of a Bukkit sign block: not Bukkit's code.
 */
package org.bukkit.block;

import org.bukkit.Location;

public class Sign {

    private final Block block;

    public Sign(Block block) {
        this.block = block;
    }

    public Block getBlock() {
        return this.block;
    }

    public Location getLocation() {
        return this.block.getLocation();
    }
}
