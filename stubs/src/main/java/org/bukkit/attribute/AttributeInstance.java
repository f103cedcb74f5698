// Stand-in for the Bukkit API (see README.md): only what the plugin, bStats and the stand-in server use.
package org.bukkit.attribute;

public interface AttributeInstance {
    void setBaseValue(double value);
}
