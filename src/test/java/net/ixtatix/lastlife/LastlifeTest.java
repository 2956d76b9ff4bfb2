/*
 * Drives the Lastlife plugin end to end by typing console lines into a server built in a temporary
 * folder and searching what it printed. Each test starts a server with start or game, feeds lines
 * through run, and ends with stop, which reads the saved state back to check lives, the boogeyman
 * and session counts. Players are looked up by the offline UUID of their name, so the same name
 * maps to the same save entry across restarts.
 */
package net.ixtatix.lastlife;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.stream.Stream;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.CraftServer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// runs Lastlife on the stand-in server through its console lines
class LastlifeTest
{
    /**
     * JUnit gives each test a fresh empty folder, so no config, save or world carries over from
     * another test.
     */
    @TempDir
    Path dir;

    /**
     * Collects everything the server prints; the PrintStream in start flushes on each line, so
     * toString sees output as soon as it is written.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    // a server in dir with Lastlife loaded from the test class path
    private void start() throws Exception
    {
        // Called again after stop in the restart test, building a second server over the same
        // folder so it finds the first one's files.
        new CraftServer(dir.toFile(), new PrintStream(out, true)).load(getClass().getClassLoader());
    }

    // runs console lines and returns what they printed
    private String run(String... lines)
    {
        // Clearing first makes the result hold only these lines' output, so a later contains check
        // cannot match text from setup or an earlier run.
        out.reset();
        for (String line : lines)
        {
            Bukkit.server.run(line);
        }
        return out.toString();
    }

    // starts a server, the players join and their lives are rolled
    private String game(String... names) throws Exception
    {
        start();
        // All joins come before the start, so every name is online when lives are rolled; the 400
        // ticks let the delayed titles finish before the output is returned.
        return run(Stream.concat(Arrays.stream(names).map(name -> "join " + name), Stream.of("lastlife start", "tick 400")).toArray(String[]::new));
    }

    private Save stop()
    {
        // The server is stopped before loading so the test reads what the plugin saved, not a
        // state it may still change.
        run("stop");
        return Save.loadSave();
    }

    private int lives(Save save, String name)
    {
        // Bukkit derives an offline player's UUID from "OfflinePlayer:" plus the name; a name with
        // no entry gives null, and unboxing it throws NullPointerException.
        return save.lifeCount.get(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
    }

    private void config(int min, int max) throws Exception
    {
        // writeString does not create missing folders, so the plugin's data folder is made first.
        Files.createDirectories(dir.resolve("plugins/Lastlife"));
        Files.writeString(dir.resolve("plugins/Lastlife/config.yml"), "minimumlives: " + min + "\nmaximumlives: " + max + "\n");
    }

    @Test
    void gameOutlastsRestartAndUncuredBoogeymanFails() throws Exception
    {
        game("PlayerAlpha", "PlayerBravo");
        // With no config present the plugin writes its defaults, and tests that never call config
        // rely on those limits of 2 and 6.
        assertEquals("maximumlives: 6\nminimumlives: 2\nboogeymanMaxSessions: 1\n", Files.readString(dir.resolve("plugins/Lastlife/config.yml")));
        // Bravo, rolled 2, drops to 1 and is on their last life, so Alpha with 6 is the only
        // possible boogeyman.
        run("kill PlayerBravo", "lastlife boogeyman", "tick 400");
        Save save = stop();
        assertTrue(save.started);
        assertEquals(0, save.lastSessionPicked);

        start();
        String seen = run("join PlayerAlpha", "join PlayerBravo", "tick 40");
        // With boogeymanMaxSessions 1, Alpha left uncured across the restart fails on rejoining
        // and goes from 6 lives to 1, as the team 1 line and the later lives check show.
        assertTrue(seen.contains("[PlayerAlpha] title: You have failed."));
        assertTrue(seen.contains("[PlayerAlpha] message: You failed to kill a green or yellow name"));
        assertTrue(seen.contains("[PlayerAlpha] tab list: add PlayerAlpha (team 1)"));
        assertFalse(seen.contains("[PlayerBravo] title: You have failed."));
        save = stop();
        assertNull(save.boogeyman);
        assertEquals(1, save.lastSessionPicked);
        assertEquals(1, lives(save, "PlayerAlpha"));
        assertEquals(1, lives(save, "PlayerBravo"));
    }

    @Test
    void startRollsLivesOnce() throws Exception
    {
        String seen = game("PlayerAlpha", "PlayerBravo", "PlayerCharlie", "Dave");
        assertTrue(seen.contains("[Dave] title: You will have..."));
        assertTrue(seen.contains("[Dave] sound: UI_BUTTON_CLICK"));
        assertTrue(seen.contains("[PlayerAlpha] title: 6 lives"));
        assertTrue(seen.contains("[PlayerBravo] title: 2 lives"));
        assertTrue(seen.contains("[PlayerCharlie] title: 3 lives"));
        // Team names follow the life count, so Bravo with 2 is team 2, while Alpha with 6 shows as
        // "+3" in the next line.
        assertTrue(seen.contains("[PlayerCharlie] tab list: add PlayerBravo (team 2)"));
        assertTrue(seen.contains("[PlayerBravo] tab list: add PlayerAlpha (team +3)"));

        // A second start prints nothing and the lives asserted below are unchanged, so lives are
        // rolled only once.
        assertEquals("", run("lastlife start", "tick 400"));
        Save save = stop();
        assertEquals(List.of(6, 2, 3), Stream.of("PlayerAlpha", "PlayerBravo", "PlayerCharlie").map(name -> lives(save, name)).toList());
        assertTrue(lives(save, "Dave") >= 2 && lives(save, "Dave") <= 6);
    }

    @Test
    void boogeymanIsPickedAmongPlayersAboveTheirLastLife() throws Exception
    {
        game("PlayerAlpha", "PlayerBravo");
        String seen = run("kill PlayerBravo", "lastlife boogeyman", "tick 400");
        for (String title : List.of("3..", "2..", "1..", "You are...", "Not the boogieman"))
        {
            assertTrue(seen.contains("[PlayerBravo] title: " + title));
        }
        assertTrue(seen.contains("[PlayerAlpha] title: THE BOOGEYMAN"));
        assertTrue(seen.contains("[PlayerAlpha] message: You are the boogeyman."));
        assertFalse(seen.contains("[PlayerBravo] title: THE BOOGEYMAN"));
    }

    @Test
    void boogeymanWithNobodyEligible() throws Exception
    {
        game("PlayerBravo");
        // Bravo's own attempt and the console's both get the refusal, one through each sender.
        String seen = run("kill PlayerBravo", "as PlayerBravo lastlife boogeyman", "lastlife boogeyman", "tick 400");
        assertTrue(seen.contains("[PlayerBravo] message: Everyone online is on their last life!"));
        assertTrue(seen.contains("[console] Everyone online is on their last life!"));
        assertFalse(seen.contains("title: 3.."));
        assertNull(stop().boogeyman);
    }

    @Test
    void reloadTakesTheEditedLimits() throws Exception
    {
        start();
        // The limits are written after the server has loaded its config, so only the reload can
        // make them take effect.
        config(4, 4);
        String seen = run("lastlife reload", "join Dave", "join Eve", "lastlife start", "tick 400");
        assertTrue(seen.contains("[Dave] title: 4 lives"));
        assertTrue(seen.contains("[Eve] title: 4 lives"));
        String config = Files.readString(dir.resolve("plugins/Lastlife/config.yml"));
        // The file is read back to show the plugin did not overwrite the edited limits with its
        // defaults.
        assertTrue(config.contains("minimumlives: 4") && config.contains("maximumlives: 4"));
    }

    @Test
    void lastlifeWithoutArgumentShowsUsage() throws Exception
    {
        start();
        String seen = run("join Dave", "lastlife", "as Dave lastlife");
        assertTrue(seen.contains("[console] Usage: /lastlife [start/boogeyman/reload]"));
        assertTrue(seen.contains("[Dave] message: Usage: /lastlife [start/boogeyman/reload]"));
    }

    @Test
    void givelifeMovesOneLife() throws Exception
    {
        game("PlayerAlpha", "PlayerBravo");
        // The lower-case name still finds PlayerBravo; lives move 6 to 5 and 2 to 3.
        String seen = run("as PlayerAlpha givelife playerbravo", "tick 20");
        assertTrue(seen.contains("[PlayerAlpha] message: You gave a life to PlayerBravo"));
        assertTrue(seen.contains("[PlayerAlpha] effect: TOTEM_RESURRECT"));
        assertTrue(seen.contains("[PlayerBravo] message: You received a life from PlayerAlpha"));
        assertTrue(seen.contains("[PlayerBravo] title: You received a life"));
        assertTrue(seen.contains("[PlayerAlpha] tab list: add PlayerBravo (team 3)"));
        Save save = stop();
        assertEquals(5, lives(save, "PlayerAlpha"));
        assertEquals(3, lives(save, "PlayerBravo"));
    }

    @Test
    void givelifeRefusalsLeaveLivesAsTheyWere() throws Exception
    {
        start();
        // Before the start Alpha has no lives yet, so even the first give is refused.
        String seen = run("join PlayerAlpha", "join PlayerBravo", "as PlayerAlpha givelife PlayerBravo", "lastlife start", "tick 400");
        assertTrue(seen.contains("[PlayerAlpha] message: You don't have enough lives for this!"));
        // After the kill Bravo has 1 life and cannot give; the other lines try no name, an offline
        // name and Alpha's own name, and none of them moves a life.
        seen = run("kill PlayerBravo", "as PlayerAlpha givelife", "as PlayerBravo givelife PlayerAlpha",
                "as PlayerAlpha givelife Nobody", "as PlayerAlpha givelife PlayerAlpha", "tick 20");
        assertTrue(seen.contains("[PlayerAlpha] message: Usage: /givelife (playername)"));
        assertTrue(seen.contains("[PlayerBravo] message: You don't have enough lives for this!"));
        assertTrue(seen.contains("[PlayerAlpha] message: That player is not online!"));
        assertTrue(seen.contains("[PlayerAlpha] message: You cannot give a life to yourself!"));
        Save save = stop();
        assertEquals(6, lives(save, "PlayerAlpha"));
        assertEquals(1, lives(save, "PlayerBravo"));
    }

    @Test
    void playerJoiningAfterTheStartRollsLives() throws Exception
    {
        game("PlayerAlpha");
        // Charlie joins second here yet still rolls 3, as when joining third in
        // startRollsLivesOnce; 170 ticks let the join roll finish.
        String seen = run("join PlayerCharlie", "tick 170");
        assertTrue(seen.contains("[PlayerCharlie] title: 3 lives"));
        assertTrue(seen.contains("[PlayerCharlie] tab list: add PlayerCharlie (team 3)"));
        assertEquals(3, lives(stop(), "PlayerCharlie"));
    }

    @Test
    void deathsCostLivesUntilSpectator() throws Exception
    {
        game("PlayerCharlie");
        // Each kill takes one life, 3 to 2 to 1, and the third leaves 0 with spectator mode and
        // the Dead team.
        String seen = run("kill PlayerCharlie", "tick 5");
        assertTrue(seen.contains("[PlayerCharlie] title: 2 LIVES REMAINING"));
        assertTrue(seen.contains("tab list: add PlayerCharlie (team 2)"));
        seen = run("kill PlayerCharlie", "tick 5");
        assertTrue(seen.contains("[PlayerCharlie] title: 1 LIFE REMAINING"));
        assertTrue(seen.contains("tab list: add PlayerCharlie (team 1)"));
        seen = run("kill PlayerCharlie", "tick 5");
        assertTrue(seen.contains("[PlayerCharlie] title: YOU ARE DEAD"));
        assertTrue(seen.contains("[PlayerCharlie] game mode: SPECTATOR"));
        assertTrue(seen.contains("tab list: add PlayerCharlie (team Dead)"));
        assertEquals(0, lives(stop(), "PlayerCharlie"));
    }

    @Test
    void boogeymanIsCuredOnlyByKillingAGreenOrYellowName() throws Exception
    {
        game("PlayerAlpha", "PlayerBravo");
        run("kill PlayerBravo", "lastlife boogeyman", "tick 400", "join PlayerCharlie");
        // Bravo is on their last life, so killing them does not cure the boogeyman.
        assertFalse(run("damage PlayerBravo 25 by PlayerAlpha").contains("cured"));
        // 5 damage does not kill Charlie; the next 15 bring the total to 20, and only that kill
        // cures.
        assertFalse(run("damage PlayerCharlie 5 by PlayerAlpha").contains("cured"));
        assertTrue(run("damage PlayerCharlie 15 by PlayerAlpha").contains("[PlayerAlpha] title: You are cured!"));
        assertNull(stop().boogeyman);
    }

    @Test
    void ritualGivesALifeToThreePlayersNearby() throws Exception
    {
        // Fixed limits of 4 give all five players 4 lives, so each gain shows as 5.
        config(4, 4);
        game("Hal", "Dave", "Eve", "Finn", "Gus");
        String[] structure = {"setblock 0 64 0 NETHERRACK", "setblock 0 63 0 GOLD_BLOCK", "setblock 0 62 0 NETHERRACK",
                "setblock 1 64 0 REDSTONE_WALL_TORCH", "setblock -1 64 0 REDSTONE_WALL_TORCH",
                "setblock 0 64 1 REDSTONE_WALL_TORCH", "setblock 0 64 -1 REDSTONE_WALL_TORCH",
                "setblock 1 63 0 PLAYER_WALL_HEAD", "setblock -1 63 0 PLAYER_WALL_HEAD",
                "setblock 0 63 1 PLAYER_WALL_HEAD", "setblock 0 63 -1 PLAYER_WALL_HEAD"};
        // The copy leaves out the last wall head, at 0 63 -1, so the structure is incomplete and
        // burning the diamond block must not clear any block.
        run(Arrays.copyOf(structure, 10));
        // Hal is about ten blocks from the burn point and gains no life below.
        run("tp Hal 10.5 64 0.5");
        assertFalse(run("burn DIAMOND_BLOCK 0.5 65 0.5", "tick 40").contains("AIR"));

        run(structure);
        String seen = run("burn DIAMOND_BLOCK 0.5 65 0.5", "tick 40");
        assertTrue(seen.contains("[world] block 0 62 0: AIR"));
        assertTrue(seen.contains("[world] block 0 63 -1: AIR"));
        assertTrue(seen.contains("[world] explosion at 0.5 65.0 0.5"));
        assertFalse(seen.contains("burns up"));
        Save save = stop();
        // Only Dave, Eve and Finn go from 4 to 5; Gus, left where he joined like them, keeps 4,
        // matching the three players in the test's name.
        assertEquals(List.of(4, 5, 5, 5, 4), Stream.of("Hal", "Dave", "Eve", "Finn", "Gus").map(name -> lives(save, name)).toList());
    }
}
