/*
 * Persists the lives-per-player map and game flags by Java serialization to save.lls in the folder
 * of the first loaded world; loadSave falls back to a fresh default instance on any failure.
 */
package net.ixtatix.lastlife;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Bukkit;

public class Save implements Serializable {
    public HashMap<UUID, Integer> lifeCount = new HashMap<>();
    public boolean started = false;
    public UUID boogeyman;
    public int lastSessionPicked;

    public static Save loadSave() {
        try {
            // With no world loaded, get(0) throws, and the catch below returns a fresh Save.
            Path savePath = Paths.get(Bukkit.getWorlds().get(0).getWorldFolder().toString(), "save.lls");
            FileInputStream fi = new FileInputStream(savePath.toFile());
            ObjectInputStream oi = new ObjectInputStream(fi);

            // A wrong object type or changed fields (altering the default serial version) make
            // readObject or the cast throw, which also yields fresh defaults.
            Save save = (Save) oi.readObject();

            oi.close();
            fi.close();
            return save;
        } catch (Exception e) {
            // missing or unreadable save file: start fresh
            return new Save();
        }
    }

    public void save() {
        try {
            Path savePath = Paths.get(Bukkit.getWorlds().get(0).getWorldFolder().toString(), "save.lls");
            // Opening the stream truncates save.lls, so each save replaces the whole previous
            // state.
            FileOutputStream f = new FileOutputStream(savePath.toFile());
            ObjectOutputStream o = new ObjectOutputStream(f);

            o.writeObject(this);
            o.close();
            f.close();
        } catch (Exception e) {
            // write failures are silently ignored
        }
    }
}
