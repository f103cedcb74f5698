/*
 * Holds one gravestone's record: its location, owner's UUID, kept items, creation time and marker
 * material, all in public mutable fields.
 */
package galrera.model;

import java.io.Serializable;
import java.util.Date;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class Gravestone implements Serializable
{

    /**
     * Fixed serialization version id; changing it makes previously serialized instances fail to
     * deserialize.
     */
    private static final long serialVersionUID = 1L;
    public Location                     location;
    public UUID                          ownerId;
    public ItemStack[]                   inventory;
    public Date                          created;
    public Material                      graveStoneMaterial;

    public Gravestone(Location location, UUID owner, ItemStack[] inventory, Date created, Material graveStoneMaterial)
    {
        this.location = location;
        this.ownerId = owner;
        // Stores the caller's array itself, not a copy, so later edits to that array show here.
        this.inventory = inventory;
        this.created = created;
        this.graveStoneMaterial = graveStoneMaterial;
    }

}
