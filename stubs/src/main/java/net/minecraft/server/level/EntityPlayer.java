// stand-in for the Spigot 1.18.1 server, which can't be had here: Minecraft's own player, whose field b is their connection
package net.minecraft.server.level;

import net.minecraft.server.network.PlayerConnection;

import org.bukkit.craftbukkit.v1_18_R1.entity.CraftPlayer;

public class EntityPlayer
{
    public final PlayerConnection b;
    public final CraftPlayer player;

    public EntityPlayer(CraftPlayer player)
    {
        this.player = player;
        b = new PlayerConnection(player);
    }
}
