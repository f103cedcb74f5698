// Stand-in for the Bukkit API (see README.md): only what the plugin, bStats and the stand-in server use.
package org.bukkit.util.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.Map;

/** Reads what BukkitObjectOutputStream wrote, turning each wrapper back through the class's deserialize(Map). */
public class BukkitObjectInputStream extends ObjectInputStream {
    public BukkitObjectInputStream(InputStream in) throws IOException {
        super(in);
        enableResolveObject(true);
    }

    @Override
    protected Object resolveObject(Object obj) throws IOException {
        if (obj instanceof Wrapper) {
            Wrapper wrapper = (Wrapper) obj;
            try {
                return Class.forName(wrapper.type).getMethod("deserialize", Map.class).invoke(null, wrapper.map);
            } catch (ReflectiveOperationException e) {
                throw new IOException(e);
            }
        }
        return obj;
    }
}
