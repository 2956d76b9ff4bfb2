// stand-in for the Spigot 1.18.1 server, which can't be had here: the server's one player class, with its Minecraft handle
package org.bukkit.craftbukkit.v1_18_R1.entity;

import java.util.UUID;

import net.minecraft.server.level.EntityPlayer;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.Scoreboard;

public class CraftPlayer extends Player
{
    private final EntityPlayer handle = new EntityPlayer(this);

    public CraftPlayer(String name, UUID id, Location location, Scoreboard scoreboard)
    {
        super(name, id, location, scoreboard);
    }

    public EntityPlayer getHandle()
    {
        return handle;
    }
}
