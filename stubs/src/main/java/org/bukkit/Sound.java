// Stand-in for the Bukkit API (see README.md): only what the plugin, bStats and the stand-in server use.
package org.bukkit;

public enum Sound {
    ENTITY_EVOKER_PREPARE_ATTACK,
    ENTITY_ENDERMITE_DEATH,
    ENTITY_ENDERMAN_SCREAM
}
