// stand-in for the Spigot 1.18.1 server, which can't be had here: a team on one scoreboard; a player is in one team of it at most
package org.bukkit.scoreboard;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class Team
{
    private final Scoreboard scoreboard;
    private final String name;
    final Set<String> entries = new HashSet<>();
    private ChatColor color;

    Team(Scoreboard scoreboard, String name)
    {
        this.scoreboard = scoreboard;
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    public void setColor(ChatColor color)
    {
        this.color = color;
    }

    public void addPlayer(Player player)
    {
        for (Team team : scoreboard.teams.values())
        {
            team.entries.remove(player.getName());
        }
        entries.add(player.getName());
    }

    public boolean removePlayer(Player player)
    {
        return entries.remove(player.getName());
    }

    public boolean hasPlayer(Player player)
    {
        return entries.contains(player.getName());
    }

    public void unregister()
    {
        scoreboard.teams.remove(name);
    }
}
