// Stand-in for the Bukkit server (see README.md): what the plugin, bStats and the console need.
package standin;

import java.util.Arrays;

import org.bukkit.Material;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * A player's inventory or a mob's equipment: slots 0-35 hold items, 36-39 the armour from boots to
 * helmet, 40 the main hand and 41 the off hand. Equipment reads empty slots as AIR, an inventory as null.
 */
public class Slots implements PlayerInventory, EntityEquipment {
    private static final int BOOTS = 36;
    private static final int LEGGINGS = 37;
    private static final int CHESTPLATE = 38;
    private static final int HELMET = 39;
    private static final int MAIN_HAND = 40;
    private static final int OFF_HAND = 41;

    private final ItemStack[] items = new ItemStack[42];
    private final boolean airWhenEmpty;

    public Slots(boolean airWhenEmpty) {
        this.airWhenEmpty = airWhenEmpty;
    }

    private ItemStack get(int slot) {
        return items[slot] == null && airWhenEmpty ? new ItemStack(Material.AIR) : items[slot];
    }

    /** Puts the item into the first free slot; false when none is free. */
    public boolean add(ItemStack item) {
        for (int slot = 0; slot < BOOTS; slot++) {
            if (items[slot] == null) {
                items[slot] = item;
                return true;
            }
        }
        return false;
    }

    @Override
    public ItemStack[] getContents() {
        // Gives all 42 slots with the main hand as its own slot; a Bukkit player's contents hold
        // 41, the main hand being a hotbar slot.
        return items.clone();
    }

    @Override
    public void remove(ItemStack item) {
        for (int slot = 0; slot < items.length; slot++) {
            if (item.equals(items[slot])) {
                items[slot] = null;
            }
        }
    }

    @Override
    public void clear() {
        Arrays.fill(items, null);
    }

    @Override
    public ItemStack getHelmet() {
        return get(HELMET);
    }

    @Override
    public void setHelmet(ItemStack item) {
        items[HELMET] = item;
    }

    @Override
    public ItemStack getChestplate() {
        return get(CHESTPLATE);
    }

    @Override
    public void setChestplate(ItemStack item) {
        items[CHESTPLATE] = item;
    }

    @Override
    public ItemStack getLeggings() {
        return get(LEGGINGS);
    }

    @Override
    public void setLeggings(ItemStack item) {
        items[LEGGINGS] = item;
    }

    @Override
    public ItemStack getBoots() {
        return get(BOOTS);
    }

    @Override
    public void setBoots(ItemStack item) {
        items[BOOTS] = item;
    }

    @Override
    public ItemStack getItemInMainHand() {
        return get(MAIN_HAND);
    }

    @Override
    public void setItemInMainHand(ItemStack item) {
        items[MAIN_HAND] = item;
    }

    @Override
    public ItemStack getItemInOffHand() {
        return get(OFF_HAND);
    }

    @Override
    public void setItemInOffHand(ItemStack item) {
        items[OFF_HAND] = item;
    }

    @Override
    public ItemStack[] getArmorContents() {
        return new ItemStack[]{get(BOOTS), get(LEGGINGS), get(CHESTPLATE), get(HELMET)};
    }

    @Override
    public void setArmorContents(ItemStack[] armor) {
        // A shorter array leaves the upper armour as it was and a longer one spills into the hand
        // slots; Bukkit clears missing slots and rejects more than four.
        System.arraycopy(armor, 0, items, BOOTS, armor.length);
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder();
        for (int slot = 0; slot < items.length; slot++) {
            if (items[slot] != null) {
                text.append(" [").append(slot).append("] ").append(items[slot]);
            }
        }
        return text.length() == 0 ? " empty" : text.toString();
    }
}
