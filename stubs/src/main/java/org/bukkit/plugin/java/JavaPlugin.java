// stand-in for the Spigot 1.18.1 server, which can't be had here: a plugin with its data folder and config.yml
package org.bukkit.plugin.java;

import java.io.File;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

public class JavaPlugin implements Plugin
{
    public File dataFolder;
    private FileConfiguration config;

    public void onEnable()
    {
    }

    public void onDisable()
    {
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
    {
        return false;
    }

    // read once, then the same object until reloadConfig
    public FileConfiguration getConfig()
    {
        if (config == null)
        {
            reloadConfig();
        }
        return config;
    }

    public void reloadConfig()
    {
        config = new FileConfiguration();
        config.load(new File(dataFolder, "config.yml"));
    }

    public void saveConfig()
    {
        getConfig().save(new File(dataFolder, "config.yml"));
    }
}
