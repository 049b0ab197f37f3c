/*
 * Creates the plugin's settings file when constructed, with defaults and a header, and handles a
 * reload command that re-reads it for senders with permission. Other code reads settings through
 * the getter and gets a new per-player configuration object on each lookup.
 */
package com.zenvinex.tekkit.limiter.configuration;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class ConfigurationManager implements CommandExecutor {

    private final AdvancedConfiguration settings;

    public ConfigurationManager() {
        String header = "######## QuantumLimiter ########\n" +
                "Welcome in the QuantumLimiter Configuration.\n" +
                "QuantumLimiter is a plugin Developed by Sample_Author\n" +
                "For the Example gaming Community - Example Tekkit Server\n" +
                "Please visit the following page for configuration reference.\n" +
                "http://plugins.example/limiter/";

        settings = new AdvancedConfiguration("Settings.yml");
        settings.setJarFolder("Resources");
        // With copyDefaults on, Bukkit fills in missing keys from the default section when values
        // are read and saved.
        settings.getConfiguration().options().copyDefaults(true);
        settings.getConfiguration().options().copyHeader(true);
        settings.getConfiguration().options().header(header);
        // Saving right away writes the defaults and header to disk each time this class is
        // constructed.
        settings.saveConfiguration();
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        //QUANTUMLIMITER RELOAD COMMAND
        if (cmd.getName().equalsIgnoreCase("qlreload")) {

            if (sender.hasPermission("QuantumLimiter.reload")) {
                settings.reloadConfiguration();
                sender.sendMessage(ChatColor.GREEN + "Settings successfully reloaded.");
            } else {
                sender.sendMessage(ChatColor.RED + "You don't have permission to use this command.");
                // Returning false makes Bukkit treat the command as failed and show its usage
                // text.
                return false;
            }
            return true;
        }

        // Any command name other than qlreload falls through to here.
        return false;
    }

    public AdvancedConfiguration getSettings() {
        return settings;
    }
    
    public PlayerConfiguration getPlayerData(String playerName) {
        // A new object is built on every call; nothing is cached here.
        return new PlayerConfiguration(playerName);
    }
}
