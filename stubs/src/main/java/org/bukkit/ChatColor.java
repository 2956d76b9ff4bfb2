// stand-in for the Spigot 1.18.1 server, which can't be had here: chat colours as formatting codes
package org.bukkit;

public enum ChatColor
{
    BLACK('0'), DARK_GREEN('2'), GRAY('7'), GREEN('a'), RED('c'), YELLOW('e');

    private final char code;

    ChatColor(char code)
    {
        this.code = code;
    }

    @Override
    public String toString()
    {
        return "\u00a7" + code;
    }
}
