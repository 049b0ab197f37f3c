/*
 * Stand-in for Bukkit's YAML configuration file: not Bukkit's code. The YAML itself is read and
 * written by snakeyaml; the leading "# " lines of a file are its header.
 */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public class YamlConfiguration extends ConfigurationSection {

    private final YamlConfigurationOptions options = new YamlConfigurationOptions();

    /**
     * A missing, empty or unreadable file gives an empty configuration.
     */
    public static YamlConfiguration loadConfiguration(File file) {
        try (InputStream stream = new FileInputStream(file)) {
            return loadConfiguration(stream);
        } catch (IOException e) {
            // A file that cannot be opened gives an empty configuration with nothing logged,
            // whereas Bukkit logs the failure.
            return new YamlConfiguration();
        }
    }

    public static YamlConfiguration loadConfiguration(InputStream stream) {
        YamlConfiguration configuration = new YamlConfiguration();
        try {
            String text = new String(stream.readAllBytes(), StandardCharsets.UTF_8);
            StringBuilder header = new StringBuilder();
            for (String line : text.split("\n")) {
                if (!line.startsWith("#")) {
                    break;
                }
                header.append(header.length() == 0 ? "" : "\n").append(line.replaceFirst("^# ?", ""));
            }
            configuration.options.header(header.length() == 0 ? null : header.toString());
            Object root = new Yaml().load(text);
            if (root instanceof Map) {
                configuration.read((Map<?, ?>) root);
            }
        } catch (IOException | YAMLException e) {
            System.err.println("Cannot load configuration: " + e);
        }
        return configuration;
    }

    public YamlConfigurationOptions options() {
        return this.options;
    }

    public void setDefaults(ConfigurationSection defaults) {
        // Null is accepted here and clears the defaults, whereas Bukkit rejects null defaults.
        this.defaults = defaults;
    }

    /**
     * Writes the header as "# " lines, then the values; with copyDefaults, the defaults' values
     * that this configuration lacks are written as well.
     */
    public void save(File file) throws IOException {
        String header = this.options.header();
        if (this.options.copyHeader() && this.defaults instanceof YamlConfiguration
                && ((YamlConfiguration) this.defaults).options.header() != null) {
            header = ((YamlConfiguration) this.defaults).options.header();
        }
        StringBuilder text = new StringBuilder();
        if (header != null) {
            for (String line : header.split("\n")) {
                text.append("# ").append(line).append('\n');
            }
        }
        DumperOptions dumperOptions = new DumperOptions();
        dumperOptions.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        Map<String, Object> values = this.write(this.options.copyDefaults() ? this.defaults : null);
        if (!values.isEmpty()) {
            text.append(new Yaml(dumperOptions).dump(values));
        }
        // The parent folder must already exist: unlike Bukkit, this stub does not create missing
        // parent directories before writing.
        Files.writeString(file.toPath(), text.toString());
    }
}
