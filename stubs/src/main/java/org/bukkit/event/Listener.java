// stand-in for the Spigot 1.18.1 server, which can't be had here: marks a class whose @EventHandler methods get events
package org.bukkit.event;

public interface Listener
{
}
