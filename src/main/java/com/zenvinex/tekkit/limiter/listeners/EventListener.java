package com.zenvinex.tekkit.limiter.listeners;

import com.zenvinex.tekkit.limiter.Utils;
import com.zenvinex.tekkit.limiter.configuration.ConfigurationManager;
import com.zenvinex.tekkit.limiter.configuration.PlayerConfiguration;
import com.zenvinex.tekkit.limiter.data.BlockData;
import com.zenvinex.tekkit.limiter.data.ConfigData;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.inventory.ItemStack;

/**
 * The Class EventListener.
 * 
 * Listens for block broken and block place events, for the purpose of tracking Block locations and their block
 * quantities.
 * 
 * Listens for item craft events, to deny restricted item crafting.
 */
public class EventListener implements Listener {

    /** The manager. */
    private final ConfigurationManager manager;

    /** The utils. */
    private final Utils utils;

    /**
     * Instantiates a new event listener.
     * 
     * @param manager
     *            the manager
     */
    public EventListener(final ConfigurationManager manager) {
        this.manager = manager;
        this.utils = new Utils(manager);
    }

    /**
     * On block place.
     * 
     * This will add the location of the placed block to the player's PlayerConfiguration. If the limit of placed
     * blocks has been reached, this method will prevent the player from placing the block, and notify them of their
     * limit.
     * 
     * This method is capable of handling sub-ids.
     * 
     * @param event
     *            the event
     */
    @EventHandler(priority = EventPriority.HIGH)
    public void onBlockPlace(final BlockPlaceEvent event) {
        // If another plugin cancelled the placement, or the player has QuantumLimiter.bypass permission,
        // allow the placed block.
        if (event.isCancelled() || event.getPlayer().hasPermission("QuantumLimiter.bypass")) {
            return;
        }

        // Restrictions are resolved per player, so the limits can differ from player to player.
        List<ConfigData> restrictions = this.utils.getBlockRestrictions(event.getPlayer());
        PlayerConfiguration playerConfig = this.manager.getPlayerData(event.getPlayer().getName());
        Block blockPlaced = event.getBlock();
        String denyLimit = this.manager.getSettings().getConfiguration().getString("Localization.Blocks.DenyPlace_Limit");
        String denyAll = this.manager.getSettings().getConfiguration().getString("Localization.Blocks.DenyPlace_All");

        for (ConfigData currentData : restrictions) {
            // The stored entry is keyed by the restriction's item id, which includes the sub-id,
            // so each id/data pair is counted separately.
            BlockData blockData = (BlockData) playerConfig.getConfiguration().get(
                    "Restrictions.Blocks." + Utils.toItemId(currentData));
            
            // Skip restrictions that do not match the placed block.
            if (currentData.getId() != blockPlaced.getType().getId() || currentData.getData() != blockPlaced.getData()) {
                continue;
            }

            // If the block is not tracked yet in the player's PlayerConfiguration, or this location is
            // already counted (the block there went without a break event)
            if (blockData == null || blockData.getLocations().contains(blockPlaced.getLocation())) {
                // If the limit is 0, prevent them from placing it.
                if (currentData.getLimit() == 0) {
                    event.getPlayer().sendMessage(
                            ChatColor.translateAlternateColorCodes('&', denyAll)
                                    .replaceAll("%limit%", String.valueOf(currentData.getLimit()))
                                    .replaceAll("%itemName%", currentData.getName())
                                    .replaceAll("%player%", event.getPlayer().getName()));
                    // Nothing was placed, so no entry is written for this restriction.
                    event.setCancelled(true);
                    continue;
                    
                } else if (blockData == null) {
                    // Create a new BlockData object. An already counted location keeps its entry as it is.
                    blockData = new BlockData(blockPlaced.getTypeId(), blockPlaced.getData());
                    List<Location> tempLocations = new ArrayList<Location>();
                    tempLocations.add(blockPlaced.getLocation());
                    blockData.setLocations(tempLocations);
                    blockData.setPlaced(1);
                }
            } else {
                // If the block exists in the PlayerConfiguration, check it's limit.
                // If the limit has been reached, prevent them from placing the block.
                if (blockData.getPlaced() + 1 > currentData.getLimit()) {
                    event.getPlayer().sendMessage(
                            ChatColor.translateAlternateColorCodes('&', denyLimit)
                                    .replaceAll("%limit%", String.valueOf(currentData.getLimit()))
                                    .replaceAll("%itemName%", currentData.getName())
                                    .replaceAll("%player%", event.getPlayer().getName()));
                    event.setCancelled(true);
                    
                } else { 
                    // Else, add the location of the block to their PlayerConfiguration, and increase how many we have placed.
                    List<Location> tempLocations = blockData.getLocations();
                    tempLocations.add(event.getBlock().getLocation());
                    blockData.setLocations(tempLocations);
                    blockData.setPlaced(blockData.getPlaced() + 1);
                }
            }
            
            // The display name is copied from the restriction on every placement, so renaming an
            // item in the configuration carries over to stored entries.
            blockData.setName(currentData.getName());
            
            // Update the PlayerConfiguration.
            playerConfig.getConfiguration().set("Restrictions.Blocks." + Utils.toItemId(currentData), blockData);
        }
        
        // This saves after every placement by a player without bypass, even when no restriction
        // matched.
        playerConfig.saveConfiguration();
    }

    /**
     * On block break.
     * 
     * This will remove the location of the broken block from the player's PlayerConfiguration.
     * 
     * This method is capable of handling sub-ids.
     * 
     * @param event
     *            the event
     */
    @EventHandler(priority = EventPriority.HIGH)
    public void onBlockBreak(final BlockBreakEvent event) {
        // If another plugin cancelled the break, or the player has QuantumLimiter.bypass permission,
        // do nothing.
        if (event.isCancelled() || event.getPlayer().hasPermission("QuantumLimiter.bypass")) {
            return;
        }

        List<ConfigData> restrictions = this.utils.getBlockRestrictions(event.getPlayer());
        PlayerConfiguration playerConfig = this.manager.getPlayerData(event.getPlayer().getName());
        Block blockBroken = event.getBlock();

        for (ConfigData currentData : restrictions) {
            BlockData blockData = (BlockData) playerConfig.getConfiguration().get(
                    "Restrictions.Blocks." + Utils.toItemId(currentData));
            
            // If the PlayerConfiguration does not track this restricted block, skip it.
            if (blockData == null) {
                continue;
            }
            
            // If the broken block is not the one restricted, skip it.
            if (currentData.getId() != blockBroken.getType().getId() || currentData.getData() != blockBroken.getData()) {
                continue;
            }
            
            List<Location> tempLocations = blockData.getLocations();
            
            // If the broken block location does not exist in blockData's list of locations, return.
            if (!tempLocations.contains(blockBroken.getLocation())) {
                // This returns instead of continuing. Blocks that were not placed under tracking,
                // such as those placed during bypass or before a limit existed, leave the count
                // alone, and the save below is skipped.
                return;
            }
            
            // Decrement the block so we can place 1 again.
            blockData.setPlaced(blockData.getPlaced() - 1);
            
            // Remove it's location from the list.
            tempLocations.remove(blockBroken.getLocation());
            
            // Re-set the list of locations.
            blockData.setLocations(tempLocations);
            
            // Update the PlayerConfiguration.
            playerConfig.getConfiguration().set("Restrictions.Blocks." + Utils.toItemId(currentData), blockData);
        }
        
        playerConfig.saveConfiguration();
    }

    /**
     * On item craft.
     * 
     * Prevents the player from crafting restricted items.
     * 
     * @param event
     *            the event
     */
    @EventHandler(priority = EventPriority.HIGH)
    public void onItemCraft(final CraftItemEvent event) {
        // Return if the crafter is not a player, or has the QuantumLimiter bypass permission.
        if (!(event.getWhoClicked() instanceof Player) || event.getWhoClicked().hasPermission("QuantumLimiter.bypass")) {
            // A craft can be triggered by any human entity. Only players receive the deny message
            // and are restricted.
            return;
        }

        Player player = (Player) event.getWhoClicked();
        String denyMessage = this.manager.getSettings().getConfiguration().getString("Localization.Crafting.DenyCraft");
        List<ConfigData> restrictions = this.utils.getCraftRestrictions(player);
        // The recipe's result is checked, not the item on the cursor, so the denial applies before
        // the item is produced.
        ItemStack result = event.getRecipe().getResult();

        // Check if the item crafted is on the list of restricted crafting items.
        for (ConfigData currentData : restrictions) {
            if (!(result.getTypeId() == currentData.getId() && result.getData().getData() == currentData.getData())) {
                continue;
            }

            player.sendMessage(ChatColor.translateAlternateColorCodes('&', denyMessage)
                    .replaceAll("%itemName%", currentData.getName()).replaceAll("%player%", player.getName()));
            // The loop keeps running after cancelling, so every matching restriction sends its own
            // message.
            event.setCancelled(true);
        }
    }
}
