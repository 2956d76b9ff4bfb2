// stand-in for the Spigot 1.18.1 server, which can't be had here: the server program; it loads plugins and reads console lines
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_18_R1.entity.CraftPlayer;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityCombustEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scoreboard.Scoreboard;
import org.yaml.snakeyaml.Yaml;

public class CraftServer
{
    public final Map<String, CraftPlayer> players = new LinkedHashMap<>();
    public final List<World> worlds = new ArrayList<>();
    public final Set<BukkitRunnable> tasks = new LinkedHashSet<>();
    public final PluginManager pluginManager = new PluginManager();
    public final CommandSender console = message -> print("console", message);
    public final Logger logger = new Logger("Minecraft", null)
    {
        @Override
        public void log(LogRecord record)
        {
            print("console", record.getMessage());
        }
    };
    public long ticks;
    private final File folder;
    private final PrintStream out;
    private final Scoreboard mainScoreboard = new Scoreboard();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Map<String, JavaPlugin> commands = new HashMap<>();

    public CraftServer(File folder, PrintStream out)
    {
        this.folder = folder;
        this.out = out;
        worlds.add(new World("world", new File(folder, "world")));
        worlds.get(0).getWorldFolder().mkdirs();
        Bukkit.server = this;
    }

    // run in the server's folder: loads plugins/*.jar, then reads console lines until stop
    public static void main(String[] args) throws Exception
    {
        CraftServer server = new CraftServer(new File("."), System.out);
        File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars)
        {
            server.load(new URLClassLoader(new URL[] {jar.toURI().toURL()}));
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        do
        {
            line = in.readLine();
            try
            {
                if (!server.run(line == null ? "stop" : line))
                {
                    return;
                }
            }
            catch (RuntimeException e)
            {
                server.print("console", "error: " + e);
            }
        }
        while (line != null);
    }

    // creates the plugin that plugin.yml names, enables it and takes its commands
    public void load(ClassLoader loader) throws Exception
    {
        Map<String, Object> yml = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) yml.get("main")).getDeclaredConstructor().newInstance();
        plugin.dataFolder = new File(folder, "plugins/" + yml.get("name"));
        for (Object command : ((Map<?, ?>) yml.get("commands")).keySet())
        {
            commands.put((String) command, plugin);
        }
        plugins.add(plugin);
        plugin.onEnable();
    }

    // one console line; false once the server has stopped
    public boolean run(String line)
    {
        String[] w = line.trim().split("\\s+");
        switch (w[0].isEmpty() || w[0].startsWith("#") ? "#" : w[0])
        {
            case "#" -> { }
            case "join" -> join(w[1]);
            case "as" -> command(Bukkit.getPlayer(w[1]), Arrays.copyOfRange(w, 2, w.length));
            case "tp" -> Bukkit.getPlayer(w[1]).location = location(w, 2);
            case "setblock" -> worlds.get(0).getBlockAt(location(w, 1)).setType(Material.valueOf(w[4]));
            case "burn" -> burn(Material.valueOf(w[1]), location(w, 2));
            case "damage" -> damage(Bukkit.getPlayer(w[1]), Double.parseDouble(w[2]), Bukkit.getPlayer(w[4]));
            case "kill" -> kill(Bukkit.getPlayer(w[1]));
            case "tick" -> tick(Integer.parseInt(w[1]));
            case "stop" ->
            {
                // Plugins are disabled in load order here, where Spigot disables them in reverse
                // order.
                plugins.forEach(JavaPlugin::onDisable);
                return false;
            }
            default -> command(console, w);
        }
        return true;
    }

    // what a player sees, or the console or a world, as one line
    public void print(String who, String what)
    {
        out.println("[" + who + "] " + what.replaceAll("\u00a7.", ""));
    }

    private Location location(String[] w, int from)
    {
        return new Location(worlds.get(0), Double.parseDouble(w[from]), Double.parseDouble(w[from + 1]), Double.parseDouble(w[from + 2]));
    }

    // an offline-mode server gives each name the same UUID every time
    private void join(String name)
    {
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        CraftPlayer player = new CraftPlayer(name, id, new Location(worlds.get(0), 0.5, 64, 0.5), mainScoreboard);
        players.put(name.toLowerCase(), player);
        pluginManager.callEvent(new PlayerJoinEvent(player));
    }

    private void command(CommandSender sender, String[] words)
    {
        // The result of onCommand is ignored here, while Spigot sends the command's usage message
        // when it returns false.
        JavaPlugin plugin = commands.get(words[0].toLowerCase());
        if (plugin == null)
        {
            sender.sendMessage("Unknown command");
            return;
        }
        plugin.onCommand(sender, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    private void burn(Material material, Location location)
    {
        EntityCombustEvent event = new EntityCombustEvent(new Item(new ItemStack(material), location));
        pluginManager.callEvent(event);
        if (!event.isCancelled())
        {
            print("world", material + " burns up at " + location);
        }
    }

    private void damage(Player player, double amount, Player attacker)
    {
        // The damage is taken whatever listeners do with the event, since this stub's event cannot
        // be cancelled or changed, unlike Spigot, where a cancelled event deals no damage.
        pluginManager.callEvent(new EntityDamageByEntityEvent(attacker, player, amount));
        player.health -= amount;
        if (player.health <= 0)
        {
            kill(player);
        }
    }

    private void kill(Player player)
    {
        // The player respawns with full health right after dying, while in Spigot the respawn
        // event comes only when the player chooses to respawn.
        pluginManager.callEvent(new PlayerDeathEvent(player));
        player.health = 20;
        pluginManager.callEvent(new PlayerRespawnEvent(player));
    }

    private void tick(int count)
    {
        for (int i = 0; i < count; i++)
        {
            ticks++;
            for (BukkitRunnable task : new ArrayList<>(tasks))
            {
                task.tick();
            }
        }
    }
}
