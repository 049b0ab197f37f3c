/*
 * Stand-in for Bukkit's block place event: not Bukkit's code. The block is already in place.
 */
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class BlockPlaceEvent extends BlockEvent {

    public BlockPlaceEvent(Block placed, Player player) {
        super(placed, player);
    }
}
