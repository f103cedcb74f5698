// Stand-in for the Bukkit API (see README.md): only what the plugin, bStats and the stand-in server use.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;

public interface Entity {
    Location getLocation();

    World getWorld();

    UUID getUniqueId();

    boolean isDead();

    boolean teleport(Location location);

    void remove();

    void setGravity(boolean gravity);

    void setCustomName(String name);

    void setCustomNameVisible(boolean flag);
}
