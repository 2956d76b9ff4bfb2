// stand-in for the Spigot 1.18.1 server, which can't be had here: a player; what they see is printed as "[name] ..."
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.EntityEffect;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.scoreboard.Scoreboard;

public class Player extends Entity implements CommandSender
{
    private final String name;
    private final UUID id;
    public double health = 20;
    private Scoreboard scoreboard;

    public Player(String name, UUID id, Location location, Scoreboard scoreboard)
    {
        super(location);
        this.name = name;
        this.id = id;
        this.scoreboard = scoreboard;
    }

    public String getName()
    {
        return name;
    }

    public String getDisplayName()
    {
        return name;
    }

    public UUID getUniqueId()
    {
        return id;
    }

    public double getHealth()
    {
        return health;
    }

    public Scoreboard getScoreboard()
    {
        return scoreboard;
    }

    public void setScoreboard(Scoreboard scoreboard)
    {
        this.scoreboard = scoreboard;
    }

    public void setGameMode(GameMode gameMode)
    {
        show("game mode: " + gameMode);
    }

    public void sendMessage(String message)
    {
        show("message: " + message);
    }

    /**
     * Only the title is shown: the subtitle and fade times are ignored here, unlike Spigot, which
     * displays them.
     */
    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut)
    {
        show("title: " + title);
    }

    /**
     * The sound's location and volume are ignored here.
     */
    public void playSound(Location location, Sound sound, float volume, float pitch)
    {
        show("sound: " + sound + " " + pitch);
    }

    public void playEffect(EntityEffect effect)
    {
        show("effect: " + effect);
    }

    private void show(String what)
    {
        Bukkit.server.print(name, what);
    }
}
