// Stand-in for the Bukkit API (see README.md): only what the plugin, bStats and the stand-in server use.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.bukkit.Color;
import org.bukkit.Material;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.LeatherArmorMeta;

import standin.StandinMeta;

public class ItemStack implements ConfigurationSerializable {
    private final Material type;
    private final int amount;
    private Color color;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    /** A copy: changes reach the stack only through setItemMeta. */
    public ItemMeta getItemMeta() {
        // Every material, air included, gets leather-armour meta here; Bukkit gives meta that fits
        // the material and null for air.
        return new StandinMeta(color);
    }

    public boolean setItemMeta(ItemMeta meta) {
        // Meta other than LeatherArmorMeta throws ClassCastException, and only the colour is kept;
        // Bukkit takes any meta that fits the item.
        color = ((LeatherArmorMeta) meta).getColor();
        return true;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ItemStack)) {
            return false;
        }
        ItemStack stack = (ItemStack) other;
        return type == stack.type && amount == stack.amount && Objects.equals(color, stack.color);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, amount, color);
    }

    @Override
    public String toString() {
        return "ItemStack{" + type + " x " + amount + (color == null ? "" : ", " + color) + "}";
    }

    @Override
    public Map<String, Object> serialize() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("type", type.name());
        map.put("amount", amount);
        if (color != null) {
            map.put("color", color.asRGB());
        }
        return map;
    }

    public static ItemStack deserialize(Map<String, Object> map) {
        ItemStack stack = new ItemStack(Material.valueOf((String) map.get("type")), (Integer) map.get("amount"));
        if (map.containsKey("color")) {
            stack.color = Color.fromRGB((Integer) map.get("color"));
        }
        return stack;
    }
}
