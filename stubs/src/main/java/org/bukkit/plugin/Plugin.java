// stand-in for the Spigot 1.18.1 server, which can't be had here: what a plugin is to the scheduler and events
package org.bukkit.plugin;

public interface Plugin
{
}
