// stand-in for the Spigot 1.18.1 server, which can't be had here: who typed a command: a player or the console
package org.bukkit.command;

public interface CommandSender
{
    void sendMessage(String message);
}
