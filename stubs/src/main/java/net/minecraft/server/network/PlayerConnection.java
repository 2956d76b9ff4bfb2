// stand-in for the Spigot 1.18.1 server, which can't be had here: a player's connection, printing the tab list packets they get
package net.minecraft.server.network;

import net.minecraft.network.protocol.game.PacketPlayOutPlayerInfo;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.Team;

public class PlayerConnection
{
    private final Player viewer;

    public PlayerConnection(Player viewer)
    {
        this.viewer = viewer;
    }

    public void a(PacketPlayOutPlayerInfo packet)
    {
        String name = packet.player.player.getName();
        if (packet.action == PacketPlayOutPlayerInfo.EnumPlayerInfoAction.b)
        {
            Bukkit.server.print(viewer.getName(), "tab list: remove " + name);
            return;
        }
        Team team = viewer.getScoreboard().getEntryTeam(name);
        Bukkit.server.print(viewer.getName(), "tab list: add " + name + (team == null ? "" : " (team " + team.getName() + ")"));
    }
}
