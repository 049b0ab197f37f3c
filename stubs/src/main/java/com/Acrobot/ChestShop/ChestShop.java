/*
 * Stand-in for the ChestShop plugin: not ChestShop's code. The stand-in server fires its shop
 * creation event when a player writes a shop sign.
 */
package com.Acrobot.ChestShop;

import org.bukkit.plugin.java.JavaPlugin;

public class ChestShop extends JavaPlugin {

    private static ChestShop plugin;

    public ChestShop() {
        ChestShop.plugin = this;
    }

    public static ChestShop getPlugin() {
        return ChestShop.plugin;
    }
}
