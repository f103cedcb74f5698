// Stand-in for the Bukkit server (see README.md): what the plugin, bStats and the console need.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;

/** An entity with no physics: it stays where it is put. */
public class StandinEntity implements Entity {
    final StandinServer server;
    private final UUID id = UUID.randomUUID();
    private final String kind;
    public String customName;
    Location location;
    boolean dead;

    StandinEntity(StandinServer server, String kind, Location location) {
        this.server = server;
        this.kind = kind;
        this.location = location.clone();
    }

    @Override
    public Location getLocation() {
        return location.clone();
    }

    @Override
    public World getWorld() {
        return location.getWorld();
    }

    @Override
    public UUID getUniqueId() {
        return id;
    }

    @Override
    public boolean isDead() {
        return dead;
    }

    @Override
    public boolean teleport(Location to) {
        location = to.clone();
        return true;
    }

    @Override
    public void remove() {
        dead = true;
        if (server.entities.remove(this)) {
            server.say("removed " + this);
        }
    }

    @Override
    public void setGravity(boolean gravity) {
        // nothing falls here
    }

    @Override
    public void setCustomName(String name) {
        customName = name;
    }

    @Override
    public void setCustomNameVisible(boolean flag) {
        // nothing is drawn here
    }

    /** The longer text that the console's show prints. */
    String describe() {
        return toString();
    }

    @Override
    public String toString() {
        return kind + (customName == null ? "" : " '" + customName + "'") + " at " + location;
    }

    public static class Living extends StandinEntity implements LivingEntity {
        public final Map<Attribute, Double> attributes = new EnumMap<>(Attribute.class);
        public final Slots equipment = new Slots(true);
        public final List<PotionEffect> effects = new ArrayList<>();
        public double health = 20;
        int noDamageTicks;

        /** Every living entity has a max health; monsters also have speed and attack damage. */
        Living(StandinServer server, String kind, Location location, boolean monster) {
            super(server, kind, location);
            attributes.put(Attribute.GENERIC_MAX_HEALTH, 20.0);
            // Monsters of every type share these two values and players get only max health, while
            // Bukkit sets them per type and gives players both.
            if (monster) {
                attributes.put(Attribute.GENERIC_MOVEMENT_SPEED, 0.23);
                attributes.put(Attribute.GENERIC_ATTACK_DAMAGE, 3.0);
            }
        }

        @Override
        public void setHealth(double health) {
            if (health < 0 || health > attributes.get(Attribute.GENERIC_MAX_HEALTH)) {
                throw new IllegalArgumentException("Health must be between 0 and the max health, not " + health);
            }
            this.health = health;
            // Reaching zero only marks the entity dead and takes it off the entity list; for a
            // player, Bukkit would also fire PlayerDeathEvent and drop items.
            if (health == 0) {
                dead = true;
                server.entities.remove(this);
                server.say(this + " died");
            }
        }

        @Override
        public AttributeInstance getAttribute(Attribute attribute) {
            return attributes.containsKey(attribute) ? value -> attributes.put(attribute, value) : null;
        }

        @Override
        public Slots getEquipment() {
            return equipment;
        }

        @Override
        public boolean addPotionEffect(PotionEffect effect) {
            // Effects pile up and never run out; in Bukkit an effect ends after its duration and
            // each type holds one at a time.
            return effects.add(effect);
        }

        @Override
        public void setNoDamageTicks(int ticks) {
            noDamageTicks = ticks;
        }

        @Override
        String describe() {
            return this + ", health " + health + ", " + attributes + ", gear:" + equipment + ", effects " + effects;
        }
    }

    public static class Stand extends Living implements ArmorStand {
        public boolean visible = true;

        Stand(StandinServer server, Location location) {
            super(server, "armor stand", location, false);
        }

        @Override
        public void setVisible(boolean visible) {
            this.visible = visible;
        }
    }

    public static class Drop extends StandinEntity implements Item {
        private final ItemStack item;

        Drop(StandinServer server, Location location, ItemStack item) {
            super(server, "item " + item, location);
            this.item = item;
        }

        @Override
        public ItemStack getItemStack() {
            return item;
        }
    }

    public static class Human extends Living implements Player {
        public final String name;
        /**
         * A player's inventory and equipment are separate Slots here, so armour set through one is
         * unseen through the other; Bukkit's player equipment is its inventory.
         */
        public final Slots inventory = new Slots(false);
        public final Map<String, Boolean> permissions = new HashMap<>();
        public final List<String> messages = new ArrayList<>();

        Human(StandinServer server, String name, Location location) {
            super(server, "player " + name, location, false);
            this.name = name;
        }

        /** As on a server in offline mode, the UUID comes from the name and outlasts a restart. */
        @Override
        public UUID getUniqueId() {
            return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        }

        @Override
        public Slots getInventory() {
            return inventory;
        }

        /** An explicit grant or loss first, then the plugin.yml defaults. */
        @Override
        public boolean hasPermission(String node) {
            return permissions.getOrDefault(node, server.defaultPermissions.contains(node));
        }

        @Override
        public void sendMessage(String message) {
            messages.add(message);
            server.say("[to " + name + "] " + message);
        }

        @Override
        public void playSound(Location location, Sound sound, float volume, float pitch) {
            // nothing is heard here
        }
    }
}
