// stand-in for the Spigot 1.18.1 server, which can't be had here: the entry point to the running server
package org.bukkit;

import java.util.Collection;
import java.util.List;
import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.craftbukkit.CraftServer;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scoreboard.ScoreboardManager;

public final class Bukkit
{
    public static CraftServer server;

    public static Collection<? extends Player> getOnlinePlayers()
    {
        return server.players.values();
    }

    public static Player getPlayer(UUID id)
    {
        for (Player player : server.players.values())
        {
            if (player.getUniqueId().equals(id))
            {
                return player;
            }
        }
        return null;
    }

    /**
     * Only an exact name matches here, ignoring case, while Bukkit's getPlayer also returns an
     * online player whose name starts with the given text.
     */
    public static Player getPlayer(String name)
    {
        return server.players.get(name.toLowerCase());
    }

    public static void broadcastMessage(String message)
    {
        for (Player player : server.players.values())
        {
            player.sendMessage(message);
        }
        server.console.sendMessage(message);
    }

    public static List<World> getWorlds()
    {
        return server.worlds;
    }

    public static ScoreboardManager getScoreboardManager()
    {
        return new ScoreboardManager();
    }

    public static PluginManager getPluginManager()
    {
        return server.pluginManager;
    }

    public static Logger getLogger()
    {
        return server.logger;
    }
}
