/*
 * A configured monster's full description, from entity type, spawn amount and chance, and display
 * name through base stats, equipment per slot and potion effects. Every value is passed once
 * through the constructor and read back through plain getters, with no setters or validation. Most
 * fields are final, but the item stacks and effect list are held by reference, so their contents
 * stay changeable by whoever else holds them.
 */
package galrera.model;

import java.util.List;

import org.bukkit.entity.EntityType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;

public class MonsterSettings {
    private final EntityType type;
    private final String displayName;
    private final int amount;
    private final int chanceToSpawn;
    private final double health;
    private final double speed;
    private final double attackDamage;
    private final ItemStack head;
    private final ItemStack chest;
    private final ItemStack legs;
    private final ItemStack feet;
    private final ItemStack hand;
    private final ItemStack offhand;
    private final List<PotionEffect> potionEffects;
    /**
     * Not final, unlike the rest, yet only the constructor assigns it.
     */
    private String name;

    /**
     * Parameter order differs from field order (name first, displayName after chanceToSpawn);
     * amount and chanceToSpawn are adjacent ints and health, speed, attackDamage adjacent doubles,
     * so swapping arguments compiles silently.
     */
    public MonsterSettings(String name, EntityType type, int amount, int chanceToSpawn, String displayName, double health, double speed,
                           double attackDamage, ItemStack head, ItemStack chest, ItemStack legs, ItemStack feet, ItemStack hand, ItemStack offhand, List<PotionEffect> statusEffects) {
        this.type = type;
        this.amount = amount;
        this.chanceToSpawn = chanceToSpawn;
        this.displayName = displayName;
        this.health = health;
        this.speed = speed;
        this.attackDamage = attackDamage;
        this.head = head;
        this.chest = chest;
        this.legs = legs;
        this.feet = feet;
        this.hand = hand;
        this.offhand = offhand;
        // The statusEffects argument is kept as the same list, not copied.
        this.potionEffects = statusEffects;
        this.name = name;
    }

    public EntityType getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public int getChanceToSpawn() {
        return chanceToSpawn;
    }

    public String getDisplayName() {
        return displayName;
    }

    public double getHealth() {
        return health;
    }

    public double getSpeed() {
        return speed;
    }

    public double getAttackDamage() {
        return attackDamage;
    }

    public ItemStack getHead() {
        return head;
    }

    public ItemStack getChest() {
        return chest;
    }

    public ItemStack getLegs() {
        return legs;
    }

    public ItemStack getFeet() {
        return feet;
    }

    public ItemStack getHand() {
        return hand;
    }

    public ItemStack getOffhand() {
        return offhand;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it alter these settings.
     */
    public List<PotionEffect> getPotionEffects() {
        return potionEffects;
    }

    public String getName() { return name; }
}
