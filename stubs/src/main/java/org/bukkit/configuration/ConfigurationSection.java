/*
 * Stand-in for Bukkit's configuration section: not Bukkit's code. Values sit in nested sections
 * and are read and written by dotted paths; a read that finds nothing falls back to the defaults.
 */
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.configuration.serialization.ConfigurationSerialization;

public class ConfigurationSection {

    private final Map<String, Object> values = new LinkedHashMap<String, Object>();
    protected ConfigurationSection defaults;

    /**
     * The direct keys only; deep listing is not supported.
     */
    public Set<String> getKeys(boolean deep) {
        return new LinkedHashSet<String>(this.values.keySet());
    }

    public Object get(String path) {
        int dot = path.indexOf('.');
        Object value = this.values.get(dot < 0 ? path : path.substring(0, dot));
        if (dot >= 0) {
            value = value instanceof ConfigurationSection ? ((ConfigurationSection) value).get(path.substring(dot + 1)) : null;
        }
        return value == null && this.defaults != null ? this.defaults.get(path) : value;
    }

    /**
     * Missing sections on the path are made; a null value removes the entry.
     */
    public void set(String path, Object value) {
        int dot = path.indexOf('.');
        if (dot < 0) {
            if (value == null) {
                this.values.remove(path);
            } else {
                this.values.put(path, value);
            }
            return;
        }
        Object child = this.values.get(path.substring(0, dot));
        if (!(child instanceof ConfigurationSection)) {
            child = new ConfigurationSection();
            this.values.put(path.substring(0, dot), child);
        }
        ((ConfigurationSection) child).set(path.substring(dot + 1), value);
    }

    public String getString(String path) {
        Object value = this.get(path);
        return value == null ? null : value.toString();
    }

    public int getInt(String path) {
        Object value = this.get(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public boolean isInt(String path) {
        return this.get(path) instanceof Integer;
    }

    /**
     * An empty list when the path holds no list.
     */
    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<String>();
        Object value = this.get(path);
        if (value instanceof List) {
            for (Object element : (List<?>) value) {
                list.add(String.valueOf(element));
            }
        }
        return list;
    }

    public ConfigurationSection getConfigurationSection(String path) {
        Object value = this.get(path);
        return value instanceof ConfigurationSection ? (ConfigurationSection) value : null;
    }

    /**
     * Fills this section from the maps that YAML reads. A map that names a registered class
     * under "==" is rebuilt as that class.
     */
    protected void read(Map<?, ?> map) {
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Map) {
                Map<?, ?> child = (Map<?, ?>) value;
                value = ConfigurationSerialization.deserializeObject(child);
                if (value == null) {
                    ConfigurationSection section = new ConfigurationSection();
                    section.read(child);
                    value = section;
                }
            }
            this.values.put(String.valueOf(entry.getKey()), value);
        }
    }

    /**
     * The plain maps that YAML writes, starting from the given defaults' values when not null.
     * A serializable value becomes its map, with its class under "==".
     */
    protected Map<String, Object> write(ConfigurationSection defaults) {
        Map<String, Object> map = defaults == null ? new LinkedHashMap<String, Object>() : defaults.write(null);
        for (Map.Entry<String, Object> entry : this.values.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof ConfigurationSection) {
                value = ((ConfigurationSection) value).write(defaults == null ? null : defaults.getConfigurationSection(entry.getKey()));
            } else if (value instanceof ConfigurationSerializable) {
                Map<String, Object> serialized = new LinkedHashMap<String, Object>();
                serialized.put("==", value.getClass().getName());
                serialized.putAll(((ConfigurationSerializable) value).serialize());
                value = serialized;
            }
            map.put(entry.getKey(), value);
        }
        return map;
    }
}
