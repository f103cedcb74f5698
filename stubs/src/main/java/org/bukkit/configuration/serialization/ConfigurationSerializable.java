// Stand-in for the Bukkit API (see README.md): only what the plugin, bStats and the stand-in server use.
package org.bukkit.configuration.serialization;

import java.util.Map;

/** Implementations also have a static deserialize(Map) that BukkitObjectInputStream calls. */
public interface ConfigurationSerializable {
    Map<String, Object> serialize();
}
