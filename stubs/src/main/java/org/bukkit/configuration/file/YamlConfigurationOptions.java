/*
 * Stand-in for Bukkit's YAML file options: not Bukkit's code.
 */
package org.bukkit.configuration.file;

public class YamlConfigurationOptions {

    private boolean copyDefaults;
    private boolean copyHeader = true;
    private String header;

    /**
     * When true, values that only the defaults hold are saved too.
     */
    public YamlConfigurationOptions copyDefaults(boolean value) {
        this.copyDefaults = value;
        return this;
    }

    public boolean copyDefaults() {
        return this.copyDefaults;
    }

    /**
     * When true, a header of the defaults is saved in place of this one.
     */
    public YamlConfigurationOptions copyHeader(boolean value) {
        this.copyHeader = value;
        return this;
    }

    public boolean copyHeader() {
        return this.copyHeader;
    }

    public YamlConfigurationOptions header(String value) {
        this.header = value;
        return this;
    }

    public String header() {
        return this.header;
    }
}
