/*
 * Stand-in for Bukkit's serializable configuration value: not Bukkit's code. A class also
 * declares a static deserialize(Map) that rebuilds it.
 */
package org.bukkit.configuration.serialization;

import java.util.Map;

public interface ConfigurationSerializable {

    Map<String, Object> serialize();
}
