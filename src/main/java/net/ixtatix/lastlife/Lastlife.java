/*
 * Runs a lives-based game on a Bukkit server. Each player gets a random life count, kept in the
 * shared Save object, and that count drives a colored scoreboard team, death handling and
 * on-screen titles. Commands start the game, reload the life limits, pick a boogeyman through a
 * timed reveal, and let a player pass one of their lives to someone else. Event handlers take a
 * life on death, turn players at zero into spectators on respawn, cure the boogeyman on a lethal
 * hit, and grant lives when a dropped diamond block burns on a specific block structure. Most
 * count changes are followed by addPlayerToTeam, and most feedback runs in BukkitRunnable tasks
 * delayed by a number of ticks.
 */
package net.ixtatix.lastlife;

import java.util.ArrayList;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.network.protocol.game.PacketPlayOutPlayerInfo;
import net.minecraft.server.network.PlayerConnection;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.EntityEffect;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.craftbukkit.v1_18_R1.entity.CraftPlayer;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityCombustEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

public final class Lastlife extends JavaPlugin implements Listener {
    /**
     * Persisted state, loaded in onEnable and written in onDisable: life counts keyed by UUID, the
     * current boogeyman, the started flag and the count of enables since the last boogeyman pick.
     */
    public Save save;

    /**
     * randomizeLives replaces this with a freshly seeded instance on each call; the boogeyman pick
     * and the spinning numbers draw from whichever instance is current.
     */
    public Random random = new Random();
    /**
     * One team per life band, filled by addPlayerToTeam and colored in registerTeams to match
     * getColorFromLife.
     */
    public Team overThreeLives, threeLives, twoLives, oneLife, dead;
    public Scoreboard scoreboard;

    /**
     * Set by loadConfig; read for boogeymanMaxSessions at enable and on each join.
     */
    public FileConfiguration config;


    /**
     * The lower limit is inclusive and the upper one exclusive, as passed to Random.nextInt;
     * loadConfig overwrites both on enable and on reload.
     */
    public int lowerLifeLimit = 2;
    public int upperLifeLimit = 7;


    public boolean ryanfeatures = true;


    @Override
    public void onEnable()
    {
        // The config is read first because the life limits and the boogeyman check below depend on
        // it.
        loadConfig();
        save = Save.loadSave();
        // Counts enables since the boogeyman was picked. The boogeyman command resets it to 0, so
        // with the default boogeymanMaxSessions of 1, the first restart after a pick reaches the
        // limit.
        save.lastSessionPicked++;

        // This is a separate scoreboard, not the main one, so its teams show only for players
        // given it in onPlayerJoin, and it is created fresh on every enable.
        scoreboard = Bukkit.getScoreboardManager().getNewScoreboard();
        registerTeams();
        Bukkit.getPluginManager().registerEvents(this, this);


        // only run if the current session is max boogieman sessions
        if(save.boogeyman != null && save.lastSessionPicked == config.getInt("boogeymanMaxSessions"))
        {
            save.lifeCount.put(save.boogeyman, 1); // set the boogeyman to their last life
        }
    }

    @Override
    public void onDisable()
    {
        // The life counts and boogeyman state written here are read back by Save.loadSave on the
        // next enable.
        save.save();
        // unregister teams so they don't linger
        overThreeLives.unregister();
        threeLives.unregister();
        twoLives.unregister();
        oneLife.unregister();
        dead.unregister();
    }


    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // The label is the command name or alias the sender typed. Each block below matches one
        // label, and any other label falls through to return false.
        if (label.equalsIgnoreCase("lastlife"))
        {
            if(args.length > 0) {
                // This only runs while nobody has a life count yet; once start() has assigned
                // lives, further start commands do nothing.
                if (args[0].equalsIgnoreCase("start") && save.lifeCount.isEmpty()) {

                    // Timeline: the broadcast goes out now, the title at 140 ticks (7 seconds),
                    // and the assignment itself at 200 ticks (10 seconds).
                    Bukkit.broadcastMessage(ChatColor.RED + "You are about to be assigned a random amount of lives");

                    // send title
                    new BukkitRunnable() {
                        public void run() {
                            for(Player p : Bukkit.getOnlinePlayers())
                            {
                                p.sendTitle(ChatColor.GRAY + "You will have...", "", 20, 50, 0);
                            }
                        }
                    }.runTaskLater(this, 7 * 20);

                    new BukkitRunnable() {
                        public void run() {
                            start();
                        }
                    }.runTaskLater(this, 10 * 20);
                }
                // Rereads the file from disk; loadConfig then reapplies the defaults and
                // recomputes the limits used by later draws.
                if(args[0].equalsIgnoreCase("reload"))
                {
                    reloadConfig();
                    loadConfig();
                }
                if(args[0].equalsIgnoreCase("boogeyman"))
                {
                    // find an eligible player to be the boogeyman
                    ArrayList<Player> boogieCandidate = new ArrayList<>();
                    // Candidates are online players with more than one life.
                    // Bukkit.getPlayer(UUID) returns null for offline players, so they are
                    // skipped.
                    for (Map.Entry<UUID, Integer> entry : save.lifeCount.entrySet())
                    {
                        if(entry.getValue() > 1 && Bukkit.getPlayer(entry.getKey()) != null)
                        {
                            boogieCandidate.add(Bukkit.getPlayer(entry.getKey()));
                        }
                    }
                    if(boogieCandidate.size() == 0)
                    {
                        if(sender instanceof  Player)
                        {
                            sender.sendMessage(ChatColor.RED + "Everyone online is on their last life!");
                        }
                        else
                        {
                            Bukkit.getLogger().info(ChatColor.RED + "Everyone online is on their last life!");
                        }
                        return true;
                    }
                    // The pick is stored at once. The titles that follow only reveal it, so the
                    // boogeyman is already set during the 15-second countdown.
                    Player boogieman = boogieCandidate.get(random.nextInt(boogieCandidate.size()));
                    save.boogeyman = boogieman.getUniqueId();

                    // Kept as a variable because inside the nested runnables, this refers to the
                    // runnable, not the plugin.
                    Plugin plugin = this;
                    Bukkit.broadcastMessage(ChatColor.RED + "The boogeyman is about to be picked");

                    // Countdown in ticks: 3 at 140, 2 at 160, 1 at 180, the suspense notes and
                    // "You are..." at 200, and the reveal at 300.
                    new BukkitRunnable() {
                        public void run() {
                            for(Player p : Bukkit.getOnlinePlayers())
                            {
                                p.sendTitle(ChatColor.GREEN + "3..", "", 10, 10, 0);
                            }
                        }
                    }.runTaskLater(this, 7 * 20);

                    new BukkitRunnable() {
                        public void run() {
                            for (Player p : Bukkit.getOnlinePlayers()) {
                                p.sendTitle(ChatColor.YELLOW + "2..", "", 10, 10, 0);
                            }
                        }
                    }.runTaskLater(this, 8 * 20);

                    new BukkitRunnable() {
                        public void run() {
                            for (Player p : Bukkit.getOnlinePlayers()) {
                                p.sendTitle(ChatColor.RED + "1..", "", 10, 10, 0);
                            }
                        }
                    }.runTaskLater(this, 9 * 20);

                    new BukkitRunnable() {
                        public void run() {
                            for (Player p : Bukkit.getOnlinePlayers()) {
                                playSuspense(p);
                                p.sendTitle(ChatColor.YELLOW + "You are...", "", 60, 50, 0);
                                // title
                            }
                        }
                    }.runTaskLater(this, 10 * 20);

                    // The chosen player gets the red title and the enderman death sound; everyone
                    // else gets the green title and the rising jingle.
                    new BukkitRunnable() {
                        public void run() {
                            for (Player p : Bukkit.getOnlinePlayers()) {
                                // Compares against the Player object captured when the pick was
                                // made.
                                if (boogieman == p)
                                {
                                    p.sendTitle(ChatColor.RED + "THE BOOGEYMAN", "", 0, 40, 20);
                                    p.playSound(p.getLocation(), Sound.ENTITY_ENDERMAN_DEATH, 1, 1);
                                    // The rules arrive 60 ticks after the reveal, once the title's
                                    // 40-tick stay and 20-tick fade have passed.
                                    new BukkitRunnable() {
                                        public void run() {
                                            p.sendMessage(ChatColor.GRAY + "You are the boogeyman. You must by any means necessary kill a" + ChatColor.GREEN +
                                                    " green " + ChatColor.GRAY + "or" + ChatColor.YELLOW + " yellow " + ChatColor.GRAY + "name by " +
                                                    "direct action to be cured of the curse. If you fail, next session you will become a" +
                                                    ChatColor.RED + " red name" + ChatColor.GRAY + ". All loyalties and friendships are removed while you are the " +
                                                    "boogeyman.");
                                        }
                                    }.runTaskLater(plugin, 60);
                                } // title for boogeyman
                                else
                                {
                                    p.sendTitle(ChatColor.GREEN + "Not the boogieman", "", 0, 40, 40);
                                    playJingle(p);
                                } // title for non boogeyman
                            }
                        }
                    }.runTaskLater(this, 15 * 20);

                    // Starts the count of enables that onEnable and onPlayerJoin compare with
                    // boogeymanMaxSessions.
                    save.lastSessionPicked = 0;
                }
            }
            else
            {
                // Players see the message in game; console senders get it in the server log.
                if(sender instanceof Player)
                {
                    sender.sendMessage(ChatColor.RED + "Usage: /lastlife [start/boogeyman/reload]");
                }
                else
                {
                    Bukkit.getLogger().info(ChatColor.RED + "Usage: /lastlife [start/boogeyman/reload]");
                }
            }
        }
        if(label.equalsIgnoreCase("givelife"))
        {
            // Only players can give lives; a console sender gets no message and the method returns
            // false.
            if(sender instanceof Player)
            {
                Player p = (Player) sender;
                UUID u = p.getUniqueId();
                if(args.length > 0)
                {
                    // More than one life is required so the giver keeps at least one. A sender
                    // with no count is treated as 0 and refused.
                    if(save.lifeCount.getOrDefault(u, 0) > 1)
                    {
                        Player playerToSend = Bukkit.getPlayer(args[0]);
                        if(playerToSend != null)
                        {
                            if(playerToSend != p) {

                                // Both counts change at once. The giver's team updates now, while
                                // the recipient's message, team and effects follow 20 ticks later.
                                save.lifeCount.put(u, save.lifeCount.get(u) - 1); // take from sender
                                save.lifeCount.put(playerToSend.getUniqueId(), save.lifeCount.get(playerToSend.getUniqueId()) + 1); // give to player

                                p.sendMessage(ChatColor.GREEN + "You gave a life to " + getName(playerToSend));
                                p.playEffect(EntityEffect.TOTEM_RESURRECT);
                                addPlayerToTeam(p);

                                new BukkitRunnable() {
                                    public void run()
                                    {
                                        playerToSend.sendMessage(ChatColor.GREEN + "You received a life from " + getName(p));
                                        playJingle(playerToSend);
                                        addPlayerToTeam(playerToSend);
                                        lifeAnimation(playerToSend);
                                    }
                                }.runTaskLater(this, 20);
                            }
                            else
                            {
                                p.sendMessage(ChatColor.RED + "You cannot give a life to yourself!");
                            }
                        }
                        else
                        {
                            p.sendMessage(ChatColor.RED + "That player is not online!");
                        }
                    }
                    else
                    {
                        p.sendMessage(ChatColor.RED + "You don't have enough lives for this!");
                    }
                }
                else
                {
                    p.sendMessage(ChatColor.RED + "Usage: /givelife (playername)");
                }
            }
        }
        // Every path except the no-candidate boogeyman case ends with false.
        return false;
    }

    //events

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event)
    {
        // Joining players get the plugin scoreboard so the life teams and their colors show for
        // them.
        event.getPlayer().setScoreboard(scoreboard);

        // only run if the current session is max boogieman sessions
        if(save.boogeyman != null && save.boogeyman.toString().contains(event.getPlayer().getUniqueId().toString())
                && save.lastSessionPicked == config.getInt("boogeymanMaxSessions"))
        {
            // clear the boogeyman and alert them that they failed
            save.boogeyman = null;
            // UUID strings are always in the 36-character canonical form, so contains matches only
            // the same ID. The boogeyman is cleared first so this runs once, and their count was
            // already set to 1 in onEnable.
            new BukkitRunnable() {
                public void run()
                {
                    event.getPlayer().sendTitle(ChatColor.RED + "You have failed.", "", 20, 20, 20);
                }
            }.runTaskLater(this, 5);

            new BukkitRunnable() {
                public void run()
                {
                    event.getPlayer().sendMessage(ChatColor.GRAY + "You failed to kill a green or yellow name last session as the boogeyman. " +
                            "As punishment, you have dropped to your " + ChatColor.RED + "Last Life" + ChatColor.GRAY + ". " +
                            "All alliances are severed and you are now hostile to all players. " +
                            "You may team with others on their Last Life if you wish.");
                }
            }.runTaskLater(this, 35);
        }


        // add player to team if they already have a number of lives
        if(save.lifeCount.containsKey(event.getPlayer().getUniqueId()))
        {
            // Team membership lives on the scoreboard created at enable, so after a restart, known
            // players must be put back into their team here.
            addPlayerToTeam(event.getPlayer());
        }
        // give player lives if the game has started and the player has joined for the first time
        if(save.started && !save.lifeCount.containsKey(event.getPlayer().getUniqueId()))
        {
            // Players joining for the first time after start() get their own draw and animation.
            // Before start, nobody is tracked, so nothing happens.
            randomizeLives(event.getPlayer()); // do animations here
        }
    }

    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent event)
    {
        // Only tracked players lose a life. The respawn handler then reads the lowered count to
        // choose the title and game mode.
        UUID u = event.getEntity().getUniqueId();
        if(save.lifeCount.containsKey(u))
        {
            save.lifeCount.put(u, save.lifeCount.get(u) - 1);
        }
    }

    @EventHandler
    public void onEntityDamageByEntity(EntityDamageByEntityEvent event)
    {
        // For projectile hits, the damager is the projectile, so only direct hits by a player are
        // counted.
        if (event.getEntity() instanceof Player && event.getDamager() instanceof Player) // if the entity is a player and the damager is a player execute this code
        {
            Player attacker = ((Player)event.getDamager());
            // check if the damaged player will die from this hit
            if(((Player) event.getEntity()).getHealth() - event.getFinalDamage() <= 0)
            {
                // if the player who killed it is the boogeyman and it was a green or yellow name, cure the boogeyman
                if(attacker.getUniqueId().equals(save.boogeyman) && save.lifeCount.getOrDefault(((Player) event.getEntity()).getUniqueId(), 0) > 1)
                {
                    // Only a lethal hit on a victim with more than one life cures the boogeyman. A
                    // victim with no count is treated as 0 and does not count.
                    save.boogeyman = null;
                    attacker.sendTitle(ChatColor.GREEN + "You are cured!", "", 20, 20, 20);
                }
            }
        }
    }

    @EventHandler
    public void onPlayerRespawn(PlayerRespawnEvent event)
    {
        UUID u = event.getPlayer().getUniqueId();
        // Players who never received a count respawn normally.
        if(!save.lifeCount.containsKey(u))
        {
            return; // exit the method early
        }
        // At zero lives the player becomes a spectator; the count itself stays 0.
        if(save.lifeCount.get(u) == 0)
        {
            event.getPlayer().setGameMode(GameMode.SPECTATOR);
            event.getPlayer().sendTitle(ChatColor.BLACK + "YOU ARE DEAD", "", 20, 20, 20);
            new BukkitRunnable() // play this after the death sound
            {
                public void run()
                {
                    event.getPlayer().playSound(event.getPlayer().getLocation(), Sound.ENTITY_ENDER_DRAGON_DEATH, 1, 1);
                }
            }.runTaskLater(this, 5);
        }
        else if(save.lifeCount.get(u) == 1)
        {
            event.getPlayer().sendTitle(ChatColor.RED + "1 LIFE REMAINING", "", 20, 20, 20);
            new BukkitRunnable() // play this after the death sound
            {
                public void run()
                {
                    event.getPlayer().playSound(event.getPlayer().getLocation(), Sound.ENTITY_ENDER_DRAGON_GROWL, 1, 1);
                }
            }.runTaskLater(this, 5);
        }
        else
        {
            // Counts of 2 and up show in their band color, for example 2 in yellow and 5 in dark
            // green.
            event.getPlayer().sendTitle(getColorFromLife(save.lifeCount.get(u)) + String.valueOf(save.lifeCount.get(u)) + " LIVES REMAINING", "", 20, 20, 20);
            new BukkitRunnable() // play this after the death sound
            {
                public void run()
                {
                    event.getPlayer().playSound(event.getPlayer().getLocation(), Sound.BLOCK_NOTE_BLOCK_BIT, 1, 1);
                }
            }.runTaskLater(this, 5);
        }

        // put player in their respective team after a delay to avoid conflict
        new BukkitRunnable()
        {
            public void run()
            {
                addPlayerToTeam(event.getPlayer());
            }
        }.runTaskLater(this, 5);

    }


    /**
     * Stores the final count first, then plays a spinning-number title animation that ends by
     * showing that count and moving the player into its team.
     */
    void randomizeLives(Player p)
    {
        UUID u = p.getUniqueId();
        random = new Random();
        random.setSeed(System.nanoTime());
        // With default limits 7 and 2, this is nextInt(5) + 2, which gives 2 to 6 lives. nextInt
        // needs a positive bound, so maximumlives must be at least minimumlives.
        int tempLifeCount = random.nextInt(upperLifeLimit - lowerLifeLimit) + lowerLifeLimit;

        // Three display names skip the draw and get fixed counts; the comparison ignores case.
        if (p.getDisplayName().equalsIgnoreCase("PlayerAlpha"))
            tempLifeCount = 6;

        if (p.getDisplayName().equalsIgnoreCase("PlayerBravo"))
            tempLifeCount = 2;

        if (p.getDisplayName().equalsIgnoreCase("PlayerCharlie"))
            tempLifeCount = 3;

        int lifeCount = tempLifeCount; // effectively final copy used by the animation below
        // The count is saved before the animation, so it already applies to deaths and gifts while
        // the numbers spin.
        save.lifeCount.put(u, lifeCount);
        // Runs every tick. Iterations 1 to 49 flash a random number every tick, 50 to 99 every
        // third tick, and 100 to 149 every tenth tick. Iteration 150 shows the real count, and 160
        // adds "lives", plays the sound, sets the team and cancels, about 8 seconds at 20 ticks
        // per second.
        new BukkitRunnable()
        {
            public int iterations;
            public void run()
            {
                iterations++;
                if(iterations < 50)
                {
                    int temp = random.nextInt(upperLifeLimit - lowerLifeLimit) + lowerLifeLimit;
                    p.sendTitle(getColorFromLife(temp) + String.valueOf(temp), "", 0, 25, 0);
                    p.playSound(p.getLocation(), Sound.UI_BUTTON_CLICK, 1, 1);
                }
                else if(iterations < 100)
                {
                    if(iterations % 3 == 0)
                    {
                        int temp = random.nextInt(upperLifeLimit - lowerLifeLimit) + lowerLifeLimit;
                        p.sendTitle(getColorFromLife(temp) + String.valueOf(temp), "", 0, 15, 0);
                        p.playSound(p.getLocation(), Sound.UI_BUTTON_CLICK, 1, 1);
                    }
                }
                else if(iterations < 150)
                {
                    if(iterations % 10 == 0)
                    {
                        int temp = random.nextInt(upperLifeLimit - lowerLifeLimit) + lowerLifeLimit;
                        p.sendTitle(getColorFromLife(temp) + String.valueOf(temp), "", 0, 15, 0);
                        p.playSound(p.getLocation(), Sound.UI_BUTTON_CLICK, 1, 1);
                    }
                }
                else
                {
                    if(iterations == 150)
                    {
                        p.sendTitle(getColorFromLife(lifeCount) + String.valueOf(lifeCount), "", 0, 50, 20);
                    }
                    if(iterations == 160)
                    {
                        p.sendTitle(getColorFromLife(lifeCount) + String.valueOf(lifeCount) + ChatColor.GREEN + " lives", "", 0, 50, 20);
                        // The lowest possible count gets the dragon death sound and the next one
                        // up gets the growl; with the defaults, those are 2 and 3.
                        if(lifeCount == lowerLifeLimit)
                        {
                            p.playSound(p.getLocation(), Sound.ENTITY_ENDER_DRAGON_DEATH, 1, 1);
                        }
                        else if(lifeCount == lowerLifeLimit + 1)
                        {
                            p.playSound(p.getLocation(), Sound.ENTITY_ENDER_DRAGON_GROWL, 1, 1);
                        }
                        else
                        {
                            playJingle(p);
                        }

                        // The team changes only here, so the name color changes when the number is
                        // revealed.
                        addPlayerToTeam(p);
                        this.cancel();
                    }
                }
            }
        }.runTaskTimer(this, 0, 1);
    }

    /**
     * Maps a count to the color used in titles, names and teams: 0 black, 1 red, 2 yellow, 3
     * green, and above 3 dark green. A negative count returns null.
     */
    ChatColor getColorFromLife(int lifeCount)
    {
        if(lifeCount == 2)
        {
            return ChatColor.YELLOW;
        }
        if(lifeCount == 3)
        {
            return ChatColor.GREEN;
        }
        if(lifeCount == 1)
        {
            return ChatColor.RED;
        }
        if(lifeCount == 0)
        {
            return ChatColor.BLACK;
        }
        if(lifeCount > 3)
        {
            return ChatColor.DARK_GREEN;
        }
        return null;
    }

    /**
     * Sets started first, so anyone joining during or after the assignment is randomized by
     * onPlayerJoin instead.
     */
    void start()
    {
        save.started = true;
        // assign random lives to each online player, one player per tick
        Object[] players = Bukkit.getOnlinePlayers().toArray();

        // Works over a snapshot of the players online at start. Player i is handled on tick i, and
        // the task cancels on the first tick past the end, which is immediately if nobody is
        // online.
        new BukkitRunnable()
        {
            public int i = 0;
            public void run()
            {
                if(i >= players.length)
                {
                    this.cancel();
                }
                else
                {
                    randomizeLives((Player)players[i]);
                }
                i++;
            }
        }.runTaskTimer(this, 0, 1);
        for(Player player : Bukkit.getOnlinePlayers()) // loop through all online players
        {
        }
    }

    String getName(Player p) // returns the player's name colored by their life count
    {
        // The count is unboxed into an int, so the player needs an entry in lifeCount.
        int lives = save.lifeCount.get(p.getUniqueId());
        ChatColor color = getColorFromLife(lives);
        return color + "" + p.getName();
    }

    /**
     * Removing the player from all five teams first keeps them in exactly one band team.
     */
    void addPlayerToTeam(Player p)
    {
        // check if the player is already in a team and remove them if so
        if(dead.hasPlayer(p))
        {
            dead.removePlayer(p);
        }
        if(oneLife.hasPlayer(p))
        {
            oneLife.removePlayer(p);
        }
        if(twoLives.hasPlayer(p))
        {
            twoLives.removePlayer(p);
        }
        if(threeLives.hasPlayer(p))
        {
            threeLives.removePlayer(p);
        }
        if(overThreeLives.hasPlayer(p))
        {
            overThreeLives.removePlayer(p);
        }

        // put them in their new team
        UUID u = p.getUniqueId();
        // Counts 0 to 3 each have their own team; every other value goes to overThreeLives.
        if(save.lifeCount.get(u) == 0)
        {
            dead.addPlayer(p);
        }
        else if(save.lifeCount.get(u) == 1)
        {
            oneLife.addPlayer(p);
        }
        else if(save.lifeCount.get(u) == 2)
        {
            twoLives.addPlayer(p);
        }
        else if(save.lifeCount.get(u) == 3)
        {
            threeLives.addPlayer(p);
        }
        else
        {
            overThreeLives.addPlayer(p);
        }

        // refresh the player's name and team for all players
        for(Player viewer : Bukkit.getOnlinePlayers())
        {
            // get player's connection

            PlayerConnection connection = ((CraftPlayer) viewer).getHandle().b;

            // get the packet that removes the player from the tab list
            PacketPlayOutPlayerInfo userInfoPacket = new PacketPlayOutPlayerInfo(PacketPlayOutPlayerInfo.EnumPlayerInfoAction.b,
                            ((CraftPlayer) p).getHandle());
            // For each viewer, including the target player, the removal is sent first and the
            // re-add second, so the entry ends up present after the team change above.
            connection.a(userInfoPacket); // send that packet

            // get the packet that adds the player back
            userInfoPacket = new PacketPlayOutPlayerInfo(PacketPlayOutPlayerInfo.EnumPlayerInfoAction.a,
                    ((CraftPlayer) p).getHandle());
            connection.a(userInfoPacket); // send that packet
        }
    }

    /**
     * Three notes four ticks apart, falling in pitch from 1.25 to 0.75. playJingle below uses the
     * same notes rising.
     */
    void sadJingle(Player p)
    {
        new BukkitRunnable()
        {
            public void run()
            {
                p.playSound(p.getLocation(), Sound.BLOCK_NOTE_BLOCK_BIT, 1, 1.25f);
            }
        }.runTaskLater(this, 0);
        new BukkitRunnable()
        {
            public void run()
            {
                p.playSound(p.getLocation(), Sound.BLOCK_NOTE_BLOCK_BIT, 1, 1.0f);
            }
        }.runTaskLater(this, 4);
        new BukkitRunnable()
        {
            public void run()
            {
                p.playSound(p.getLocation(), Sound.BLOCK_NOTE_BLOCK_BIT, 1, 0.75f);
            }
        }.runTaskLater(this, 8);
    }

    /**
     * The rising cue, used for gained lives, higher starting counts and players not chosen as
     * boogeyman.
     */
    void playJingle(Player p)
    {
        new BukkitRunnable()
        {
            public void run()
            {
                p.playSound(p.getLocation(), Sound.BLOCK_NOTE_BLOCK_BIT, 1, 0.75f);
            }
        }.runTaskLater(this, 0);
        new BukkitRunnable()
        {
            public void run()
            {
                p.playSound(p.getLocation(), Sound.BLOCK_NOTE_BLOCK_BIT, 1, 1.0f);
            }
        }.runTaskLater(this, 4);
        new BukkitRunnable()
        {
            public void run()
            {
                p.playSound(p.getLocation(), Sound.BLOCK_NOTE_BLOCK_BIT, 1, 1.25f);
            }
        }.runTaskLater(this, 8);
    }

    /**
     * Schedules 20 notes, one every 5 ticks from tick 0 to 95, each at pitch 0.5 + i/67. That
     * gives 0.5 for the first note and about 1.92 for the last, rising over the 100 ticks before
     * the reveal.
     */
    void playSuspense(Player p)
    {
        for(int i = 0; i < 100; i += 5)
        {
            // Copied because the runnable can only capture an effectively final local.
            int z = i;
            new BukkitRunnable()
            {
                public void run()
                {
                    p.playSound(p.getLocation(), Sound.BLOCK_NOTE_BLOCK_BIT, 1, 0.50f + z / 67.0f);
                }
            }.runTaskLater(this, i);
        }
    }

    /**
     * registerNewTeam rejects names already on the scoreboard. onEnable creates a fresh scoreboard
     * each time, so registering all five here does not clash.
     */
    void registerTeams()
    {
        // teams for displaying lives
        overThreeLives = scoreboard.registerNewTeam("+3");
        overThreeLives.setColor(ChatColor.DARK_GREEN);
        threeLives = scoreboard.registerNewTeam("3");
        threeLives.setColor(ChatColor.GREEN);
        twoLives = scoreboard.registerNewTeam("2");
        twoLives.setColor(ChatColor.YELLOW);
        oneLife = scoreboard.registerNewTeam("1");
        oneLife.setColor(ChatColor.RED);
        dead = scoreboard.registerNewTeam("Dead");
        dead.setColor(ChatColor.BLACK);
    }

    void loadConfig()
    {
        config = getConfig();
        // Defaults are copied into the loaded config and saveConfig writes them out, so a missing
        // file or key ends up on disk.
        config.addDefault("maximumlives", 6);
        config.addDefault("minimumlives", 2);
        config.addDefault("boogeymanMaxSessions", 1);
        config.options().copyDefaults(true);
        saveConfig();
        // One is added because nextInt's bound is exclusive: maximumlives 6 gives upperLifeLimit
        // 7, so draws go up to 6.
        upperLifeLimit = config.getInt("maximumlives") + 1;
        lowerLifeLimit = config.getInt("minimumlives");

    }

    /**
     * Handles a dropped diamond block item catching fire. If the item rests on the structure, the
     * structure is removed, an explosion follows, and nearby players gain a life.
     */
    @EventHandler
    public void onEntityCombust(EntityCombustEvent event)
    {
        if(event.getEntity() instanceof  Item)
        {
            Item item = (Item)event.getEntity();
            if(item.getItemStack().getType() == Material.DIAMOND_BLOCK)
            {
                // Rebuilt from the vector so the location carries only coordinates and world.
                // getBlockAt rounds each coordinate down, so an item resting on a block at y 64
                // has y 65.0, and subtract(0, 1, 0) lands in that block.
                Location itemLoc = item.getLocation().toVector().toLocation(item.getLocation().getWorld());
                World world = itemLoc.getWorld();
                // Cancelled for every diamond block item, structure or not. The check below
                // requires, relative to the item's block: netherrack 1 below, gold 2 below,
                // netherrack 3 below, redstone wall torches on all four sides 1 below, and player
                // wall heads on all four sides 2 below. subtract(-1, …) means one block in the
                // positive direction.
                event.setCancelled(true);

                // detect structure;
                if( world.getBlockAt(itemLoc.clone().subtract(0, 1, 0)).getType() == Material.NETHERRACK &&
                        world.getBlockAt(itemLoc.clone().subtract(0, 2, 0)).getType() == Material.GOLD_BLOCK &&
                        world.getBlockAt(itemLoc.clone().subtract(0, 3, 0)).getType() == Material.NETHERRACK &&

                        world.getBlockAt(itemLoc.clone().subtract(1, 1, 0)).getType() == Material.REDSTONE_WALL_TORCH &&
                        world.getBlockAt(itemLoc.clone().subtract(-1, 1, 0)).getType() == Material.REDSTONE_WALL_TORCH &&
                        world.getBlockAt(itemLoc.clone().subtract(0, 1, 1)).getType() == Material.REDSTONE_WALL_TORCH &&
                        world.getBlockAt(itemLoc.clone().subtract(0, 1, -1)).getType() == Material.REDSTONE_WALL_TORCH &&

                        world.getBlockAt(itemLoc.clone().subtract(1, 2, 0)).getType() == Material.PLAYER_WALL_HEAD &&
                        world.getBlockAt(itemLoc.clone().subtract(-1, 2, 0)).getType() == Material.PLAYER_WALL_HEAD &&
                        world.getBlockAt(itemLoc.clone().subtract(0, 2, 1)).getType() == Material.PLAYER_WALL_HEAD &&
                        world.getBlockAt(itemLoc.clone().subtract(0, 2, -1)).getType() == Material.PLAYER_WALL_HEAD)
                {
                    // break structure

                    world.getBlockAt(itemLoc.clone().subtract(0, 1, 0)).setType(Material.AIR);
                    // All eleven checked blocks are set to air, so the same structure cannot
                    // trigger twice.
                    world.getBlockAt(itemLoc.clone().subtract(0, 2, 0)).setType(Material.AIR);
                    world.getBlockAt(itemLoc.clone().subtract(0, 3, 0)).setType(Material.AIR);

                    world.getBlockAt(itemLoc.clone().subtract(1, 1, 0)).setType(Material.AIR);
                    world.getBlockAt(itemLoc.clone().subtract(-1, 1, 0)).setType(Material.AIR);
                    world.getBlockAt(itemLoc.clone().subtract(0, 1, 1)).setType(Material.AIR);
                    world.getBlockAt(itemLoc.clone().subtract(0, 1, -1)).setType(Material.AIR);

                    world.getBlockAt(itemLoc.clone().subtract(1, 2, 0)).setType(Material.AIR);
                    world.getBlockAt(itemLoc.clone().subtract(-1, 2, 0)).setType(Material.AIR);
                    world.getBlockAt(itemLoc.clone().subtract(0, 2, 1)).setType(Material.AIR);
                    world.getBlockAt(itemLoc.clone().subtract(0, 2, -1)).setType(Material.AIR);

                    // make explosion
                    world.createExplosion(itemLoc, 5);

                    // Lives are handed out 40 ticks after the power-5 explosion centered on the
                    // item.
                    new BukkitRunnable()
                    {
                        @Override
                        public void run()
                        {
                            // add 1 life to up to three players within 10 blocks of the structure
                            int playerCount = 0;
                            for(Player p : Bukkit.getOnlinePlayers())
                            {
                                // The world check comes first because Location.distance throws for
                                // locations in different worlds. At most the first three matching
                                // players, in online-player order, get a life.
                                if(p.getWorld().equals(world) && p.getLocation().distance(itemLoc) < 10 && playerCount < 3)
                                {
                                    playerCount++;

                                    // add lives
                                    save.lifeCount.put(p.getUniqueId(), save.lifeCount.get(p.getUniqueId()) + 1);

                                    // effects
                                    playJingle(p);
                                    addPlayerToTeam(p);
                                    lifeAnimation(p);

                                }
                            }
                        }
                    }.runTaskLater(this, 40);

                } // detect full structure
            } // check if its a diamond block
        } // check if the entity is a dropped item
    }

    /**
     * Shows a title and draws a ring of 40 WAX_ON particles of radius 1 that rises 0.1 blocks per
     * tick. The task stops once the height passes 3, after about 30 ticks.
     */
    void lifeAnimation(Player p)
    {
        p.sendTitle("You received a life", "", 20, 20, 20);

        int points = 40;
        double radius = 1;
        // Captured once, so the ring stays where the player stood even if they move.
        Location origin = p.getLocation();
        new BukkitRunnable() {
            public float height;
            @Override
            public void run()
            {
                height += 0.1f;
                for(int i = 0; i < points; i++)
                {
                    // The points are 9 degrees apart (2π/40), placed with sin on x and cos on z.
                    double angle = (2 * i * Math.PI / points);
                    Location point = origin.clone().add(
                            radius * Math.sin(angle),
                            height,
                            radius * Math.cos(angle)
                    );

                    point.getWorld().spawnParticle(Particle.WAX_ON, point, 1);

                }
                if(height > 3)
                {
                    this.cancel();
                }

            }
        }.runTaskTimer(this, 0, 1);
    }


}
