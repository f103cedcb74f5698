// Stand-in for the Bukkit API (see README.md): only what the plugin, bStats and the stand-in server use.
package org.bukkit.entity;

import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.potion.PotionEffect;

public interface LivingEntity extends Entity {
    void setHealth(double health);

    AttributeInstance getAttribute(Attribute attribute);

    EntityEquipment getEquipment();

    boolean addPotionEffect(PotionEffect effect);

    void setNoDamageTicks(int ticks);
}
