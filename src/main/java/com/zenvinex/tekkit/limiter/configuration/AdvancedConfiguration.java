/*
 * Loads one YAML file from the plugin's data folder and uses a resource of the same name in the
 * plugin jar as its defaults. On first load, a missing file is written out from the jar copy;
 * after that, keys absent from the file fall back to the jar values. setFolder and setJarFolder
 * choose subfolders and take effect only on the next reloadConfiguration, which getConfiguration
 * triggers lazily the first time it is called.
 */
package com.zenvinex.tekkit.limiter.configuration;

import com.zenvinex.tekkit.limiter.QuantumLimiter;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.util.logging.Level;

import org.bukkit.configuration.file.YamlConfiguration;

public class AdvancedConfiguration {
    
    private final QuantumLimiter limiter;
    private final String fileName;
    private File configurationFile;
    private YamlConfiguration configuration;

    private String folder;
    private String jarFolder;
    
    public AdvancedConfiguration(String fileName) {
        this.limiter = QuantumLimiter.getPlugin();
        this.fileName = fileName;
    }
    
    public void setFolder(String folder) {
        this.folder = folder;
    }
    
    public void setJarFolder(String jarFolder) {
        this.jarFolder = jarFolder;
    }

    public void reloadConfiguration() {
        if (folder == null) {
            configurationFile = new File(limiter.getDataFolder(), fileName);
        } else {
            configurationFile = new File(limiter.getDataFolder() + "/" + folder, fileName);
        }

        BufferedInputStream defConfigStream;
        if (jarFolder == null) {
            defConfigStream = new BufferedInputStream(limiter.getResource(fileName));
        } else {
            defConfigStream = new BufferedInputStream(limiter.getResource(jarFolder + '/' + fileName));
        }
        
        YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
        if (!configurationFile.exists()) {
            // configuration must be set before saving, since saveConfiguration returns early while
            // it is null; the file is then reread below.
            configuration = defConfig;
            this.saveConfiguration();
        }

        configuration = YamlConfiguration.loadConfiguration(configurationFile);
        // Defaults are attached after the file is loaded, so values in the file win and the jar
        // copy only fills gaps.
        configuration.setDefaults(defConfig);

        try {
            defConfigStream.close();
        } catch (IOException e) {
            limiter.getLogger().log(Level.SEVERE, "Error attempting to close a stream.", e);
        }
    }
    
    public YamlConfiguration getConfiguration() {
        if (configuration == null) {
            this.reloadConfiguration();
        }
        return configuration;
    }
    
    public void saveConfiguration() {
        // Before any load there is neither a file path nor any content, so nothing is written.
        if (configuration == null) {
            return;
        }
        
        try {
            this.getConfiguration().save(configurationFile);
        } catch (IOException e) {
            limiter.getLogger().log(Level.SEVERE, "Error attempting to save a configuration to " + configurationFile.getAbsolutePath(), e);
        }
    }
}
