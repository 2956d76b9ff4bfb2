// stand-in for the Spigot 1.18.1 server, which can't be had here: the command being run
package org.bukkit.command;

public class Command
{
    public final String name;

    public Command(String name)
    {
        this.name = name;
    }
}
