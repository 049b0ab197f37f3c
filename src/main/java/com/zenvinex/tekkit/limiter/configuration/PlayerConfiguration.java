/*
 * Holds one YAML file per name under the PlayerData folder, which onEnable creates. The contents
 * load lazily on the first getConfiguration or saveConfiguration call. Because reloadConfiguration
 * creates an empty file when none exists, exists() is the way to test for the file without making
 * one.
 */
package com.zenvinex.tekkit.limiter.configuration;

import com.zenvinex.tekkit.limiter.QuantumLimiter;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;

import org.bukkit.configuration.file.YamlConfiguration;

public class PlayerConfiguration {
    
    private final QuantumLimiter limiter;
    private final File configurationFile;
    private YamlConfiguration configuration;
    
    public PlayerConfiguration(String fileName) {
        this.limiter = QuantumLimiter.getPlugin();
        // ".yml" is appended to the name; for example, player1 maps to PlayerData/player1.yml.
        this.configurationFile = new File(limiter.getDataFolder() + "/PlayerData", fileName + ".yml");
    }
    
    public void reloadConfiguration() {
        if (!configurationFile.exists()) {
            try {
                // A failure to create the file is logged, and loading still goes ahead.
                configurationFile.createNewFile();
            } catch (IOException e) {
                limiter.getLogger().log(Level.SEVERE, "Error attempting to save a player file to " + configurationFile.getAbsolutePath(), e);
            }
        }
        
        configuration = YamlConfiguration.loadConfiguration(configurationFile);
    }
    
    public YamlConfiguration getConfiguration() {
        if (configuration == null) {
            this.reloadConfiguration();
        }
        
        return configuration;
    }
    
    public void saveConfiguration() {
        if (configuration == null) {
            this.reloadConfiguration();
        }

        try {
            configuration.save(configurationFile);
        } catch (IOException e) {
            limiter.getLogger().log(Level.SEVERE, "Error attempting to save a player file to " + configurationFile.getAbsolutePath(), e);
        }
    }
    
    public boolean exists() {
        return configurationFile.exists();
    }
}
