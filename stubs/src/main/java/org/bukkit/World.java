// stand-in for the Spigot 1.18.1 server, which can't be had here: a world whose blocks are kept in a map, AIR where unset
package org.bukkit;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;

public class World
{
    private final String name;
    private final File folder;
    private final Map<String, Block> blocks = new HashMap<>();

    public World(String name, File folder)
    {
        this.name = name;
        this.folder = folder;
    }

    public String getName()
    {
        return name;
    }

    public File getWorldFolder()
    {
        return folder;
    }

    public Block getBlockAt(Location location)
    {
        return blocks.computeIfAbsent(location.block(), position -> new Block(this, position));
    }

    public void createExplosion(Location location, float power)
    {
        Bukkit.server.print(name, "explosion at " + location + " power " + power);
    }

    public void spawnParticle(Particle particle, Location location, int count)
    {
        Bukkit.server.print(name, "particle " + particle + " at " + location);
    }
}
