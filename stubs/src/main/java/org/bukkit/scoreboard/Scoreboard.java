// stand-in for the Spigot 1.18.1 server, which can't be had here: a scoreboard and its teams
package org.bukkit.scoreboard;

import java.util.LinkedHashMap;
import java.util.Map;

public class Scoreboard
{
    final Map<String, Team> teams = new LinkedHashMap<>();

    public Team registerNewTeam(String name)
    {
        Team team = new Team(this, name);
        teams.put(name, team);
        return team;
    }

    // the team a player's name is in, or null
    public Team getEntryTeam(String entry)
    {
        for (Team team : teams.values())
        {
            if (team.entries.contains(entry))
            {
                return team;
            }
        }
        return null;
    }
}
