// stand-in for the Spigot 1.18.1 server, which can't be had here: a position without a world
package org.bukkit.util;

import org.bukkit.Location;
import org.bukkit.World;

public class Vector
{
    private final double x, y, z;

    public Vector(double x, double y, double z)
    {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Location toLocation(World world)
    {
        return new Location(world, x, y, z);
    }
}
