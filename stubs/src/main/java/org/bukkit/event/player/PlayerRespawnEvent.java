// stand-in for the Spigot 1.18.1 server, which can't be had here: a player respawned
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerRespawnEvent
{
    private final Player player;

    public PlayerRespawnEvent(Player player)
    {
        this.player = player;
    }

    public Player getPlayer()
    {
        return player;
    }
}
