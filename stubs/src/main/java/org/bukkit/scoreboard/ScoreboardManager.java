// stand-in for the Spigot 1.18.1 server, which can't be had here: makes scoreboards
package org.bukkit.scoreboard;

public class ScoreboardManager
{
    public Scoreboard getNewScoreboard()
    {
        return new Scoreboard();
    }
}
