// stand-in for the Spigot 1.18.1 server, which can't be had here: particles
package org.bukkit;

public enum Particle
{
    WAX_ON
}
