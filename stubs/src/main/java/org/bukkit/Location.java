// stand-in for the Spigot 1.18.1 server, which can't be had here: a point in a world
package org.bukkit;

import org.bukkit.util.Vector;

public class Location
{
    private final World world;
    private double x, y, z;

    public Location(World world, double x, double y, double z)
    {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld()
    {
        return world;
    }

    @Override
    public Location clone()
    {
        return new Location(world, x, y, z);
    }

    public Location add(double x, double y, double z)
    {
        this.x += x;
        this.y += y;
        this.z += z;
        return this;
    }

    public Location subtract(double x, double y, double z)
    {
        return add(-x, -y, -z);
    }

    public Vector toVector()
    {
        return new Vector(x, y, z);
    }

    public double distance(Location other)
    {
        return Math.sqrt((x - other.x) * (x - other.x) + (y - other.y) * (y - other.y) + (z - other.z) * (z - other.z));
    }

    // the block this point is in, as "x y z"
    public String block()
    {
        return (int) Math.floor(x) + " " + (int) Math.floor(y) + " " + (int) Math.floor(z);
    }

    @Override
    public String toString()
    {
        return x + " " + y + " " + z;
    }
}
