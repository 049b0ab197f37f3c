/*
 * Turns settings entries into per-player limits and converts locations to and from text. Each of
 * the three lookups reads the Settings configuration from the shared ConfigurationManager and
 * takes the player's primary group from the plugin's Vault Permission. It uses the group's entry
 * when one exists and falls back to Default otherwise. toConfigDataList parses restriction lines,
 * and the static location methods read and write the "world,x,y,z" form also used by BlockData.
 */
package com.zenvinex.tekkit.limiter;

import com.zenvinex.tekkit.limiter.configuration.ConfigurationManager;
import com.zenvinex.tekkit.limiter.data.ConfigData;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;

public class Utils {

    private final QuantumLimiter limiter;
    private final ConfigurationManager manager;

    /**
     * Joins the id and the data value as text with no separator; for example, id 12 and data 3
     * give "123".
     */
    public static String toItemId(ConfigData data) {
        return String.valueOf(data.getId()) + data.getData();
    }

    /**
     * Must run after the plugin is loaded, because the QuantumLimiter instance is fetched by name
     * here.
     */
    public Utils(ConfigurationManager manager) {
        this.limiter = QuantumLimiter.getPlugin();
        this.manager = manager;
    }

    public List<ConfigData> getBlockRestrictions(Player player) {
        List<String> rawRestrictedBlocks = manager.getSettings().getConfiguration().getStringList("Restrictions.Blocks.Default");

        String group = limiter.permission.getPrimaryGroup(player);
        List<String> rawGroupBlocks = manager.getSettings().getConfiguration().getStringList("Restrictions.Blocks." + group);
        // A non-empty group list replaces the Default list outright rather than adding to it. For
        // a group with no entry, getStringList gives an empty list and Default is kept.
        if (rawGroupBlocks != null && !rawGroupBlocks.isEmpty()) {
            rawRestrictedBlocks = rawGroupBlocks;
        }

        return this.toConfigDataList(rawRestrictedBlocks, "Settings.yml");
    }

    public List<ConfigData> getCraftRestrictions(Player player) {
        List<String> rawRestrictedItems = manager.getSettings().getConfiguration().getStringList("Restrictions.Crafting.Default");

        String group = limiter.permission.getPrimaryGroup(player);
        List<String> rawGroupItems = manager.getSettings().getConfiguration().getStringList("Restrictions.Crafting." + group);
        // Same rule as for blocks: a group's non-empty crafting list replaces Default entirely.
        if (rawGroupItems != null && !rawGroupItems.isEmpty()) {
            rawRestrictedItems = rawGroupItems;
        }

        return this.toConfigDataList(rawRestrictedItems, "Settings.yml");
    }

    public int getShopLimit(Player player) {
        int finalValue = manager.getSettings().getConfiguration().getInt("PluginRestrictions.ChestShop.ShopLimit.Default");

        String group = limiter.permission.getPrimaryGroup(player);
        int groupValue = manager.getSettings().getConfiguration().getInt("PluginRestrictions.ChestShop.ShopLimit." + group);
        // isInt, not the value, decides, so a group entry of 0 still overrides Default. With
        // Default 3, a group set to 0 gets 0 and a group with no entry gets 3.
        if (manager.getSettings().getConfiguration().isInt("PluginRestrictions.ChestShop.ShopLimit." + group)) {
            finalValue = groupValue;
        }

        return finalValue;
    }

    /**
     * Each line has the form id:data:name, with an optional :limit. "27:0:Rail:16" gives id 27,
     * data 0, name Rail and limit 16, while "27:0:Rail" leaves the limit at 0. A line with fewer
     * than three parts, a non-number, or a data value outside -128..127 is logged as SEVERE with
     * the file name and skipped, so the other lines still load.
     */
    private List<ConfigData> toConfigDataList(List<String> rawData, String configuration) {
        List<ConfigData> finalData = new ArrayList<ConfigData>();
        int id = 0;
        byte data = 0;
        int limit = 0;

        for (String current : rawData) {
            String[] splitData = current.split(":");
            try {
                id = Integer.valueOf(splitData[0]);
                data = Byte.valueOf(splitData[1]);

                ConfigData tempData = new ConfigData(id, data);

                tempData.setName(splitData[2]);

                if (splitData.length > 3) {
                    limit = Integer.valueOf(splitData[3]);
                    tempData.setLimit(limit);
                }

                finalData.add(tempData);
            } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                limiter.getLogger().log(Level.SEVERE, "Error reading the " + current + " Configuration line from the " + configuration + " file.", e);
            }
        }

        return finalData;
    }

    /**
     * Splits each entry on commas into a world name and x, y, z, and keeps the input order. A
     * world name that is not loaded gives a Location with a null world.
     */
    public static List<Location> deserializeLocationList(List<String> rawLocations) {
        List<Location> finalLocations = new ArrayList<Location>();
        World tempWorld = null;
        double x = 0;
        double y = 0;
        double z = 0;

        for (String current : rawLocations) {
            String[] splitData = current.split(",");
            tempWorld = Bukkit.getServer().getWorld(splitData[0]);
            x = Double.valueOf(splitData[1]);
            y = Double.valueOf(splitData[2]);
            z = Double.valueOf(splitData[3]);

            Location tempLocation = new Location(tempWorld, x, y, z);

            finalLocations.add(tempLocation);
        }

        return finalLocations;
    }

    /**
     * Each location becomes "world,x,y,z". For example, "world,10.0,64.0,-3.0". A location whose
     * world is not loaded is left out.
     */
    public static List<String> serializeLocationList(List<Location> locations) {
        List<String> serializedLocations = new ArrayList<String>();
        String world = null;
        double x = 0;
        double y = 0;
        double z = 0;

        for (Location current : locations) {
            if (current.getWorld() == null) {
                continue;
            }
            world = current.getWorld().getName();
            x = current.getX();
            y = current.getY();
            z = current.getZ();

            // world is a String, so each ',' char is appended as text rather than added as a
            // number.
            String serializedLocation = world + ',' + x + ',' + y + ',' + z;

            serializedLocations.add(serializedLocation);
        }

        return serializedLocations;
    }
}
