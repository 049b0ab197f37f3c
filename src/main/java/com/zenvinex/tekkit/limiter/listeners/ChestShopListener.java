package com.zenvinex.tekkit.limiter.listeners;

import com.Acrobot.ChestShop.ChestShop;
import com.Acrobot.ChestShop.Events.PreShopCreationEvent;
import com.zenvinex.tekkit.limiter.Utils;
import com.zenvinex.tekkit.limiter.configuration.ConfigurationManager;
import com.zenvinex.tekkit.limiter.configuration.PlayerConfiguration;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;

/**
 * The Class ChestShopListener Listens for events related to ChestShop.
 */
public class ChestShopListener implements Listener {

    /** The manager. */
    private final ConfigurationManager manager;

    /** The utils. */
    private final Utils utils;

    /** The chest shop. */
    private final ChestShop chestShop;

    /**
     * Instantiates a new chest shop listener.
     * 
     * @param manager
     *            the manager
     */
    public ChestShopListener(final ConfigurationManager manager) {
        this.manager = manager;
        this.utils = new Utils(manager);
        // The ChestShop plugin instance is looked up once here, but whether it is enabled is
        // checked on every event.
        this.chestShop = ChestShop.getPlugin();
    }

    /**
     * On shop created.
     * 
     * Ensures the player has not reached their shop limit.
     * 
     * @param event
     *            the event
     */
    @EventHandler(priority = EventPriority.HIGH)
    public void onShopCreated(final PreShopCreationEvent event) {
        // Check if ChestShop is functional, if the shop was already refused, and if the player has the
        // QuantumLimiter bypass permission.
        if (!this.chestShop.isEnabled()
                || event.getOutcome() != PreShopCreationEvent.CreationOutcome.SHOP_CREATED_SUCCESSFULLY
                || event.getPlayer().hasPermission("QuantumLimiter.bypass")) {
            return;
        }

        PlayerConfiguration playerConfig = this.manager.getPlayerData(event.getPlayer().getName());
        String denyMessage = this.manager.getSettings().getConfiguration()
                .getString("Localization.Plugins.ChestShop.DenyShopCreation");
        int shopLimit = this.utils.getShopLimit(event.getPlayer());
        // A missing count path reads as 0 and a missing sign list reads as an empty list, so a
        // player with no stored data starts from zero shops.
        int createdShops = playerConfig.getConfiguration().getInt("Restrictions.Plugins.ChestShop.PlacedSigns");
        List<String> rawLocations = playerConfig.getConfiguration()
                .getStringList("Restrictions.Plugins.ChestShop.Signs");
        List<Location> shopLocations = Utils.deserializeLocationList(rawLocations);

        // Skip signs that are already registered.
        if (shopLocations.contains(event.getSign().getLocation())) {
            // A sign whose location is already recorded is not counted again. This keeps
            // re-creating a shop on an existing sign from using up another slot.
            return;
        }

        // -1 translates to infinite
        if (shopLimit == -1) {
            // An unlimited player returns before anything is stored, so signs they create while
            // unlimited are never added to the count or to the list.
            return;
        }

        // Ensure the player doesn't go over their limit.
        if (createdShops + 1 > shopLimit) {
            event.setOutcome(PreShopCreationEvent.CreationOutcome.OTHER);
            event.getPlayer().sendMessage(
                    ChatColor.translateAlternateColorCodes('&', denyMessage)
                            .replaceAll("%player%", event.getPlayer().getName())
                            .replaceAll("%limit%", String.valueOf(shopLimit)));
            // The outcome stops the shop from being created, and the sign block is broken so it
            // drops as an item instead of staying in the world.
            event.getSign().getBlock().breakNaturally();
        } else {
            // Store the location of the shop sign.
            shopLocations.add(event.getSign().getLocation());
            createdShops++;

            // Update the PlayerConfiguration.
            playerConfig.getConfiguration().set("Restrictions.Plugins.ChestShop.PlacedSigns", createdShops);
            playerConfig.getConfiguration().set("Restrictions.Plugins.ChestShop.Signs",
                    Utils.serializeLocationList(shopLocations));
        }

        // This saves on both branches, including the deny path, where nothing was changed.
        playerConfig.saveConfiguration();
    }

    /**
     * On block break.
     * 
     * If the broken block is a sign registered as one of the player's shop signs, it is removed from the
     * player's shop count.
     * 
     * @param event
     *            the event
     */
    @EventHandler(priority = EventPriority.HIGH)
    public void onBlockBreak(final BlockBreakEvent event) {
        // Check if another plugin cancelled the break, if ChestShop is functional, and if the player
        // has the QuantumLimiter bypass permission.
        if (event.isCancelled() || !this.chestShop.isEnabled() || event.getPlayer().hasPermission("QuantumLimiter.bypass")) {
            return;
        }

        // Only wall signs and sign posts are tracked as shop signs. Breaking any other block leaves
        // the shop data untouched.
        if (!event.getBlock().getType().equals(Material.WALL_SIGN) && !event.getBlock().getType().equals(Material.SIGN_POST)) {
            return;
        }

        PlayerConfiguration playerConfig = this.manager.getPlayerData(event.getPlayer().getName());
        int createdShops = playerConfig.getConfiguration().getInt("Restrictions.Plugins.ChestShop.PlacedSigns");
        List<String> rawLocations = playerConfig.getConfiguration()
                .getStringList("Restrictions.Plugins.ChestShop.Signs");
        List<Location> shopLocations = Utils.deserializeLocationList(rawLocations);

        // If the shop sign does not exist in the list of shop sign locations, return
        if (!shopLocations.contains(event.getBlock().getLocation())) {
            return;
        }

        // The count is only decremented while it is at least 1, so it never goes negative here. At
        // 0, neither the count nor the list changes.
        if (createdShops - 1 >= 0) {
            shopLocations.remove(event.getBlock().getLocation());
            createdShops--;

            // Update the PlayerConfiguration.
            playerConfig.getConfiguration().set("Restrictions.Plugins.ChestShop.PlacedSigns", createdShops);
            playerConfig.getConfiguration().set("Restrictions.Plugins.ChestShop.Signs",
                    Utils.serializeLocationList(shopLocations));
        }

        playerConfig.saveConfiguration();
    }
}
