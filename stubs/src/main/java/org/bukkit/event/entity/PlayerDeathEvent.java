// stand-in for the Spigot 1.18.1 server, which can't be had here: a player died
package org.bukkit.event.entity;

import org.bukkit.entity.Player;

public class PlayerDeathEvent
{
    private final Player player;

    public PlayerDeathEvent(Player player)
    {
        this.player = player;
    }

    public Player getEntity()
    {
        return player;
    }
}
