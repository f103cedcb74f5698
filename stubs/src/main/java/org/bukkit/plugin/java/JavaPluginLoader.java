// Stand-in for the Bukkit API (see README.md): only what the plugin, bStats and the stand-in server use.
package org.bukkit.plugin.java;

import org.bukkit.Server;

/** The stand-in server loads the plugin itself; this only passes through the constructor. */
public final class JavaPluginLoader {
    public JavaPluginLoader(Server server) {
    }
}
