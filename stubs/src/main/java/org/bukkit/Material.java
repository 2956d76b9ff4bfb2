// stand-in for the Spigot 1.18.1 server, which can't be had here: the materials Lastlife uses
package org.bukkit;

public enum Material
{
    AIR, DIAMOND_BLOCK, GOLD_BLOCK, NETHERRACK, PLAYER_WALL_HEAD, REDSTONE_WALL_TORCH
}
