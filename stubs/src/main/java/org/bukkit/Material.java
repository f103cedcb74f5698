// Stand-in for the Bukkit API (see README.md): only what the plugin, bStats and the stand-in server use.
package org.bukkit;

public enum Material {
    AIR(true, false),
    GRASS(true, false),
    GRASS_BLOCK(true, true),
    JACK_O_LANTERN(true, true),
    CARVED_PUMPKIN(true, true),
    LEATHER_BOOTS(false, false),
    LEATHER_LEGGINGS(false, false),
    LEATHER_CHESTPLATE(false, false),
    IRON_SWORD(false, false),
    BOW(false, false);

    private final boolean block;
    private final boolean solid;

    Material(boolean block, boolean solid) {
        this.block = block;
        this.solid = solid;
    }

    public boolean isBlock() {
        return block;
    }

    public boolean isSolid() {
        return solid;
    }
}
