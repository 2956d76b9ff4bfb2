// stand-in for the Spigot 1.18.1 server, which can't be had here: effects a player can play
package org.bukkit;

public enum EntityEffect
{
    TOTEM_RESURRECT
}
