/*
 * Stand-in for Bukkit's registry of serializable classes: not Bukkit's code. Classes are known by
 * their full name, which is what a saved value carries under "==".
 */
package org.bukkit.configuration.serialization;

import java.util.HashMap;
import java.util.Map;

public final class ConfigurationSerialization {

    private static final Map<String, Class<? extends ConfigurationSerializable>> CLASSES = new HashMap<String, Class<? extends ConfigurationSerializable>>();

    private ConfigurationSerialization() {
    }

    public static void registerClass(Class<? extends ConfigurationSerializable> type) {
        CLASSES.put(type.getName(), type);
    }

    /**
     * Rebuilds the value through its class's static deserialize(Map), or gives null when the map
     * names no registered class.
     */
    public static ConfigurationSerializable deserializeObject(Map<?, ?> map) {
        Class<? extends ConfigurationSerializable> type = CLASSES.get(String.valueOf(map.get("==")));
        if (type == null) {
            return null;
        }
        try {
            return (ConfigurationSerializable) type.getMethod("deserialize", Map.class).invoke(null, map);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Could not deserialize " + type.getName(), e);
        }
    }
}
