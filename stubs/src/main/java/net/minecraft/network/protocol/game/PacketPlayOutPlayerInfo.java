// stand-in for the Spigot 1.18.1 server, which can't be had here: the packet that changes a viewer's tab list
package net.minecraft.network.protocol.game;

import net.minecraft.server.level.EntityPlayer;

public class PacketPlayOutPlayerInfo
{
    public enum EnumPlayerInfoAction
    {
        a, // adds the player to the tab list
        b // removes the player from the tab list
    }

    public final EnumPlayerInfoAction action;
    public final EntityPlayer player;

    public PacketPlayOutPlayerInfo(EnumPlayerInfoAction action, EntityPlayer player)
    {
        this.action = action;
        this.player = player;
    }
}
