/*
 * Holds the persistent state (grave item arrays, gravestone records and a set of UUIDs) and writes
 * the whole object to a gzip-compressed file through Bukkit's object streams. loadData must run
 * before saveData or getFilePath, since it sets the static folder both use to build the path. Any
 * load failure yields an empty Data instead of an exception.
 */
package galrera;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import galrera.model.Gravestone;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.io.BukkitObjectInputStream;
import org.bukkit.util.io.BukkitObjectOutputStream;

public class Data implements Serializable {

    /**
     * A fixed serialVersionUID stops Java serialization from rejecting saved files because of a
     * computed-UID mismatch.
     */
    private static final long serialVersionUID = -1L;
    private static String dataFolder;

    private int dataVersion = 2;

    private HashMap<Location, ItemStack[]> graves;
    private HashMap<Location, Gravestone> gravestones;
    private Set<UUID> usedUUIDsForHkitCommand;

    public boolean saveData(String fileName) {
        try (BukkitObjectOutputStream out = new BukkitObjectOutputStream(
                    new GZIPOutputStream(
                            new FileOutputStream(getFilePath(fileName))))) {
            out.writeObject(this);
        }catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public static Data loadData(String dataFolder, String fileName) {
        Data.dataFolder = dataFolder;
        try (BukkitObjectInputStream in = new BukkitObjectInputStream(
                    new GZIPInputStream(
                            new FileInputStream(getFilePath(fileName))))) {
            return (Data) in.readObject();
        } catch (ClassNotFoundException | IOException e) {
            // A missing file is the silent first-run case. Other errors are printed. Either way an
            // empty Data is returned.
            if (!(e instanceof FileNotFoundException)){
                e.printStackTrace();
            }

            return new Data();
        }
    }

    public static String getFilePath(String fileName) {
        File directory = new File(dataFolder);
        if (!directory.exists()) {
            directory.mkdir();
        }
        return Paths.get(dataFolder, fileName).toAbsolutePath().toString();
    }

    public HashMap<Location, ItemStack[]> getGraves() {
        // Each getter creates its collection on first use, so a null field still yields a mutable
        // collection that is saved with this object.
        if (graves == null) {
            graves = new HashMap<>();
        }
        return graves;
    }

    public Set<UUID> getUsedUUIDsForHkitCommand() {
        if (usedUUIDsForHkitCommand == null) {
            usedUUIDsForHkitCommand = new HashSet<>();
        }
        return usedUUIDsForHkitCommand;
    }

    public HashMap<Location, Gravestone> getGravestones() {
        if (gravestones == null) {
            gravestones = new HashMap<>();
        }
        return gravestones;
    }
}
