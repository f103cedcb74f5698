// Stand-in for the Bukkit API (see README.md): only what the plugin, bStats and the stand-in server use.
package org.bukkit.util.io;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.HashMap;

import org.bukkit.configuration.serialization.ConfigurationSerializable;

/** Java serialization that writes each ConfigurationSerializable as its class name and serialize() map. */
public class BukkitObjectOutputStream extends ObjectOutputStream {
    public BukkitObjectOutputStream(OutputStream out) throws IOException {
        super(out);
        enableReplaceObject(true);
    }

    @Override
    protected Object replaceObject(Object obj) throws IOException {
        if (obj instanceof ConfigurationSerializable) {
            return new Wrapper(obj.getClass().getName(), new HashMap<>(((ConfigurationSerializable) obj).serialize()));
        }
        return obj;
    }
}

class Wrapper implements Serializable {
    private static final long serialVersionUID = 1L;
    final String type;
    final HashMap<String, Object> map;

    Wrapper(String type, HashMap<String, Object> map) {
        this.type = type;
        this.map = map;
    }
}
