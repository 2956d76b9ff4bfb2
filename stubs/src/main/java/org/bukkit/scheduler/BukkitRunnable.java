// stand-in for the Spigot 1.18.1 server, which can't be had here: a task run on the server's tick counter
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable
{
    private long due, period;

    public void runTaskLater(Plugin plugin, long delay)
    {
        runTaskTimer(plugin, delay, 0);
    }

    public void runTaskTimer(Plugin plugin, long delay, long period)
    {
        due = Bukkit.server.ticks + delay;
        this.period = period;
        Bukkit.server.tasks.add(this);
    }

    public void cancel()
    {
        Bukkit.server.tasks.remove(this);
    }

    // runs the task when it is due; a timer stays for its next period
    public void tick()
    {
        if (due > Bukkit.server.ticks || !Bukkit.server.tasks.contains(this))
        {
            return;
        }
        if (period > 0)
        {
            due += period;
        }
        else
        {
            cancel();
        }
        run();
    }
}
