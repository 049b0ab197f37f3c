/*
 * Stand-in for Bukkit's block break event: not Bukkit's code. The block is still there.
 */
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class BlockBreakEvent extends BlockEvent {

    public BlockBreakEvent(Block broken, Player player) {
        super(broken, player);
    }
}
