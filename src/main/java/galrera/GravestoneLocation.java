/*
 * Finds where to place a gravestone near a death spot. A spot qualifies when a solid block has air
 * or grass above it, and the location returned is that upper block. The death spot's own column is
 * tried first, then the eight columns around it. Null means none fits.
 */
package galrera;

import java.util.Arrays;
import java.util.HashSet;

import org.bukkit.Location;
import org.bukkit.Material;

public class GravestoneLocation {
    private static HashSet<Material> suitablePlacesForGravestone = new HashSet<>(Arrays.asList(Material.AIR, Material.GRASS));

    public static Location getGravestoneLocation(Location graveLocation) {
        Location newGraveLocation = checkGravestoneLocation(graveLocation.clone());
        if (newGraveLocation != null) {
            return newGraveLocation;
        }

        //Search for grave location around death spot.
        graveLocation.add(-1, 0, 1);
        // Starting at offset (-1,+1), the int casts turn near-zero sines and cosines into 0,
        // giving steps (1,0), (0,-1), (-1,0) and (0,1) in x and z. Two of each visit all eight
        // neighbours. This mutates the caller's location.
        for (int i = 1; i < 5; i++) {
            for (int j = 1; j < 3; j++) {
                graveLocation.add((int) Math.sin(Math.toRadians(i * 90)), 0, (int) Math.cos(Math.toRadians(i * 90)));
                newGraveLocation = checkGravestoneLocation(graveLocation.clone());
                if (newGraveLocation != null) {
                    return newGraveLocation;
                }
            }
        }
        return null;
    }

    public static Location checkGravestoneLocation(Location graveLocation) {
        if (isSuitableLocationForGrave(graveLocation.clone())) {
            // The check ran on a clone, so adding 1 returns the block above the solid one.
            return graveLocation.add(0, 1, 0);
        } else if (graveLocation.getWorld().getBlockAt(graveLocation).getType() == Material.AIR) {
            //Check if under air is solid block
            graveLocation.add(0, -1, 0);
            if (isSuitableLocationForGrave(graveLocation.clone())) {
                return graveLocation.add(0, 1, 0);
            }

            // Checks at most two blocks below an air spot.
            graveLocation.add(0, -1, 0);
            if (isSuitableLocationForGrave(graveLocation.clone())) {
                return graveLocation.add(0, 1, 0);
            }
        }
        return null;
    }

    public static boolean isSuitableLocationForGrave(Location graveLocation) {
            if (graveLocation.getWorld().getBlockAt(graveLocation).getType().isSolid()) {
                graveLocation.add(0, 1, 0);
                if (suitablePlacesForGravestone.contains(graveLocation.getWorld().getBlockAt(graveLocation).getType())) {
                    return true;
                }
            }
        return false;
    }
}
