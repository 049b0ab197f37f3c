/*
 * Stand-in for Bukkit's plugin base class: not Bukkit's code. The stand-in server initializes it
 * from plugin.yml, then enables it.
 */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;

public abstract class JavaPlugin {

    private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
    private Server server;
    private String name;
    private File dataFolder;
    private ClassLoader classLoader;
    private Logger logger;
    private boolean enabled;

    /**
     * Gives the plugin its server, name, data folder, class loader and the commands of its
     * plugin.yml (name to usage). Log lines are printed with the plugin's name.
     */
    public final void initialize(Server server, String name, File dataFolder, ClassLoader classLoader,
            Map<String, String> commandUsages) {
        this.server = server;
        this.name = name;
        this.dataFolder = dataFolder;
        this.classLoader = classLoader;
        this.logger = new Logger(name, null) {
            @Override
            public void log(LogRecord record) {
                server.print("[" + name + "] " + (record.getLevel() == Level.INFO ? "" : record.getLevel() + ": ")
                        + record.getMessage() + (record.getThrown() == null ? "" : ": " + record.getThrown()));
            }
        };
        commandUsages.forEach((command, usage) -> this.commands.put(command, new PluginCommand(command, usage)));
    }

    public String getName() {
        return this.name;
    }

    public Server getServer() {
        return this.server;
    }

    public File getDataFolder() {
        return this.dataFolder;
    }

    public Logger getLogger() {
        return this.logger;
    }

    /**
     * A file of the plugin's jar, or null when there is none.
     */
    public InputStream getResource(String filename) {
        return this.classLoader.getResourceAsStream(filename);
    }

    public PluginCommand getCommand(String name) {
        return this.commands.get(name);
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Calls onEnable or onDisable when the state changes.
     */
    public final void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            if (enabled) {
                this.onEnable();
            } else {
                this.onDisable();
            }
        }
    }

    public void onEnable() {
    }

    public void onDisable() {
    }
}
