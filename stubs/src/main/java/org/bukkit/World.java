// Stand-in for the Bukkit API (see README.md): only what the plugin, bStats and the stand-in server use.
package org.bukkit;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public interface World {
    Block getBlockAt(Location location);

    String getName();

    Difficulty getDifficulty();

    Entity spawnEntity(Location location, EntityType type);

    <T extends Entity> T spawn(Location location, Class<T> clazz);

    void spawnParticle(Particle particle, Location location, int count);

    Item dropItemNaturally(Location location, ItemStack item);
}
