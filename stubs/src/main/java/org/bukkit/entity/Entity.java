// stand-in for the Spigot 1.18.1 server, which can't be had here: anything standing in a world
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

public class Entity
{
    public Location location;

    public Entity(Location location)
    {
        this.location = location;
    }

    public Location getLocation()
    {
        return location.clone();
    }

    public World getWorld()
    {
        return location.getWorld();
    }
}
