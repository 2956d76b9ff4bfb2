// stand-in for the Spigot 1.18.1 server, which can't be had here: game modes
package org.bukkit;

public enum GameMode
{
    SURVIVAL, SPECTATOR
}
