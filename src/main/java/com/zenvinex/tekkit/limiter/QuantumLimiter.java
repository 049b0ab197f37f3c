/*
 * Bukkit plugin entry point that sets up all other parts of the limiter. It registers the four
 * data types for configuration serialization and creates one ConfigurationManager, which it shares
 * with the event listener, the cleanup task and the qlreload command. It registers a ChestShop
 * listener only when ChestShop is loaded and enabled, looks up a Vault Permission provider, and
 * then runs CleanUp. Other classes reach the running instance through getPlugin() and read its
 * public permission field.
 */
package com.zenvinex.tekkit.limiter;

import com.Acrobot.ChestShop.ChestShop;
import com.zenvinex.tekkit.limiter.configuration.ConfigurationManager;
import com.zenvinex.tekkit.limiter.data.BlockData;
import com.zenvinex.tekkit.limiter.data.ConfigData;
import com.zenvinex.tekkit.limiter.data.ItemData;
import com.zenvinex.tekkit.limiter.data.PrimitiveData;
import com.zenvinex.tekkit.limiter.listeners.ChestShopListener;
import com.zenvinex.tekkit.limiter.listeners.EventListener;
import com.zenvinex.tekkit.limiter.task.CleanUp;

import java.io.File;
import java.util.logging.Level;

import net.milkbowl.vault.permission.Permission;

import org.bukkit.Bukkit;
import org.bukkit.configuration.serialization.ConfigurationSerialization;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class QuantumLimiter extends JavaPlugin {
    
    /**
     * Created in onEnable and handed to both listeners, the cleanup task and the qlreload command,
     * so all of them read the same configuration.
     */
    private ConfigurationManager manager;
    private EventListener genericListener;
    private ChestShopListener chestShopListener;
    
    //Vault: Permissions
    public Permission permission;
    
    private CleanUp cleanUp;
    
    /**
     * Registration runs in the constructor, before onEnable, so Bukkit can rebuild these types
     * from YAML through their static deserialize(Map) methods whenever a configuration is loaded.
     */
    public QuantumLimiter() {
        ConfigurationSerialization.registerClass(PrimitiveData.class);
        ConfigurationSerialization.registerClass(ConfigData.class);
        ConfigurationSerialization.registerClass(ItemData.class);
        ConfigurationSerialization.registerClass(BlockData.class);
    }
    
    @Override
    public void onEnable() {        
        //Hooks & Listeners
        ChestShop chestShop = (ChestShop) getServer().getPluginManager().getPlugin("ChestShop");
        
        //File System
        File folders = new File(this.getDataFolder(), "PlayerData");
        folders.mkdirs();
        
        //Managers
        this.manager = new ConfigurationManager();
        // The manager is built first because the listener, the cleanup task and the command
        // executor below all take it.
        this.genericListener = new EventListener(this.manager);
        this.cleanUp = new CleanUp(this.manager);
        
        //Listeners
        getServer().getPluginManager().registerEvents(this.genericListener, this);
        //ChestShop config
        if (chestShop != null) {
            // The listener is created and registered only when ChestShop is both installed and
            // enabled; otherwise chestShopListener stays null.
            if (chestShop.isEnabled()) {
                this.chestShopListener = new ChestShopListener(this.manager);
                getServer().getPluginManager().registerEvents(this.chestShopListener, this);
                
                this.getLogger().log(Level.INFO, "Successfully hooked in ChestShop.");
            }
        }
        
        //Commands
        this.getCommand("qlreload").setExecutor(this.manager);
        
        //Vault
        setupPermissions();
        
        //Start Tasks
        cleanUp.run();
        
        this.getLogger().log(Level.INFO, "QuantumLimiter was successfully enabled.");
    }
    
    @Override
    public void onDisable() {
        this.getLogger().log(Level.INFO, "QuantumLimiter was successfully disabled.");
    }
    
    public static QuantumLimiter getPlugin() {
        // Looks the instance up by plugin name, so it returns null before the plugin is loaded
        // under that name; the constructors of Utils and both configuration classes call it.
        return (QuantumLimiter) Bukkit.getServer().getPluginManager().getPlugin("QuantumLimiter");
    }
    
    //Vault: Permissions
    private boolean setupPermissions() {
        RegisteredServiceProvider<Permission> permissionProvider = this.getServer().getServicesManager().getRegistration(Permission.class);
        if (permissionProvider != null) {
            this.permission = permissionProvider.getProvider();
        }
        
        return (this.permission != null);
    }
    
}
