// stand-in for the Spigot 1.18.1 server, which can't be had here: one block of a world
package org.bukkit.block;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.World;

public class Block
{
    private final World world;
    private final String position;
    private Material type = Material.AIR;

    public Block(World world, String position)
    {
        this.world = world;
        this.position = position;
    }

    public Material getType()
    {
        return type;
    }

    public void setType(Material type)
    {
        this.type = type;
        // prints every change, which Bukkit's Block does not
        Bukkit.server.print(world.getName(), "block " + position + ": " + type);
    }
}
