/*
 * Tests the plug-in end to end. Before each test a fresh stub Server starts in a new temporary
 * folder, and each test then feeds it console lines. The checks cover the printed text, the
 * players' max health and game mode read through Bukkit, and the rows read straight from the
 * SQLite file. Each test sets up its own players with join, op, die and totem lines, and after
 * each test a stop line disables the plug-in.
 */
package com.garmemex.limitedhearts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.attribute.Attribute;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Drives the plug-in through the stand-in server, as its console lines do.
 */
class LimitedHeartsTest {

    /**
     * JUnit gives each test a new empty folder, so no config or database carries over from one
     * test to the next.
     */
    @TempDir
    File folder;
    /**
     * Collects everything the server prints; run resets it first, so each run returns only its own
     * lines.
     */
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private Server server;

    @BeforeEach
    void start() {
        // The constructor also points Bukkit at this server and enables the plug-in, so Bukkit
        // lookups and the plug-in's static getters work right away. Calling start again on the
        // same folder acts as a restart.
        server = new Server(folder, new PrintStream(output, true, StandardCharsets.UTF_8));
    }

    @AfterEach
    void stop() {
        server.console("stop");
    }

    /** Runs console lines and returns what they printed. */
    private String run(String... lines) {
        output.reset();
        for (String line : lines) server.console(line);
        return output.toString(StandardCharsets.UTF_8);
    }

    private static double health(String name) {
        // Max health is in half hearts: 20 is 10 hearts, and 18 is the value after one death.
        // Throws NullPointerException for a player who is not online, since getPlayerExact then
        // gives null.
        return Bukkit.getPlayerExact(name).getAttribute(Attribute.GENERIC_MAX_HEALTH).getBaseValue();
    }

    private static GameMode mode(String name) {
        return Bukkit.getPlayerExact(name).getGameMode();
    }

    private static String uuid(String name) {
        // Matches the stub's join, so this is the UUID under which the plug-in stores a player of
        // that name.
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)).toString();
    }

    /** The stored row as "name health deaths", read from the database file. */
    private String row(String name) throws Exception {
        // Uses its own connection, so it sees only what the plug-in has written to the file.
        try (Connection connection = DriverManager.getConnection("jdbc:sqlite:" + new File(folder, "plugins/LimitedHearts/limitedhearts.db"));
             PreparedStatement statement = connection.prepareStatement("SELECT name, health, deaths FROM players WHERE uuid = ?")) {
            statement.setString(1, uuid(name));
            ResultSet resultSet = statement.executeQuery();
            // null means there is no row; otherwise it gives, for example, "Alex 18.0 1", with
            // getDouble printing health 18 as 18.0.
            return resultSet.next() ? resultSet.getString(1) + " " + resultSet.getDouble(2) + " " + resultSet.getInt(3) : null;
        }
    }

    /** Sets a config value as a server owner does, then reloads the config. */
    private void config(String key, boolean value) throws Exception {
        Path file = folder.toPath().resolve("plugins/LimitedHearts/config.yml");
        // Replaces the word after "key: ", so for example "givingHearts: true" becomes
        // "givingHearts: false".
        Files.writeString(file, Files.readString(file).replaceAll(key + ": \\w+", key + ": " + value));
        // The edit takes effect through /reloadhearts sent from the console, which holds every
        // permission.
        run("/reloadhearts");
    }

    private void dieUntil2(String name) {
        while (health(name) > 2) run("die " + name);
    }

    @Test
    void startReloadAndStopKeepTheDatabase() throws Exception {
        assertTrue(new File(folder, "plugins/LimitedHearts/config.yml").isFile());
        assertTrue(new File(folder, "plugins/LimitedHearts/limitedhearts.db").isFile());

        // Two deaths take 20 down to 16. The reload disables and re-enables the plug-in in
        // between, and the quit still saves 16 with 2 deaths.
        run("join Alex", "die Alex", "die Alex", "reload", "quit Alex");
        assertEquals("Alex 16.0 2", row("Alex"));

        run("stop");
        // Once stop has run, the plug-in's database gives "" for the name, its value when no row
        // is read.
        assertEquals("", LimitedHearts.getDatabase().getValues(uuid("Alex"))[0]);
    }

    @Test
    void giveHeartMovesAHeart() throws Exception {
        // Bob dies once, to 18, so he has room for a heart. Alex gives one and drops to 18 while
        // Bob returns to 20; death counts stay 0 and 1.
        run("join Alex", "join Bob", "die Bob");
        String out = run("Alex /giveheart Bob");

        assertEquals(18, health("Alex"));
        assertEquals(20, health("Bob"));
        assertEquals("Alex 18.0 0", row("Alex"));
        assertEquals("Bob 20.0 1", row("Bob"));
        assertTrue(out.contains("[to Alex] Heart given to Bob"));
        assertTrue(out.contains("[to Bob] Heart received from Alex"));
        assertTrue(out.contains("[sound Alex] BLOCK_NOTE_BLOCK_CHIME"));
        assertTrue(out.contains("[sound Bob] BLOCK_NOTE_BLOCK_CHIME"));
    }

    @Test
    void addHeartToOneselfAndByName() throws Exception {
        // Both die first so that an added heart is not refused at the 10-heart cap. Only Alex is
        // an operator, so only he may add.
        run("join Alex", "op Alex", "join Bob", "die Alex", "die Bob");

        assertTrue(run("Alex /addheart").contains("[to Alex] A heart was added to you"));
        assertEquals(20, health("Alex"));
        String out = run("Alex /addheart Bob");
        assertTrue(out.contains("[to Alex] Added heart to Bob"));
        assertTrue(out.contains("[to Bob] A heart was added to you"));
        assertEquals(20, health("Bob"));
        assertEquals("Bob 20.0 1", row("Bob"));
    }

    @Test
    void removeHeartFromOneselfAndByName() throws Exception {
        run("join Alex", "op Alex", "join Bob");

        // Without a name, the heart comes off the sender.
        assertTrue(run("Alex /removeheart").contains("[to Alex] A heart was removed from you"));
        assertEquals(18, health("Alex"));
        String out = run("Alex /removeheart Bob");
        assertTrue(out.contains("[to Alex] Removed heart from Bob"));
        assertTrue(out.contains("[to Bob] A heart was removed from you"));
        assertEquals("Bob 18.0 0", row("Bob"));
    }

    @Test
    void resetHeartsByName() throws Exception {
        run("join Alex", "die Alex", "die Alex");

        // A line that starts with "/" runs as the console. The reset brings health back to 20 but
        // keeps the 2 counted deaths.
        String out = run("/resethearts Alex");
        assertTrue(out.contains("[console] Reset Alex's hearts"));
        assertTrue(out.contains("[to Alex] Your hearts were reset"));
        assertEquals(20, health("Alex"));
        assertEquals("Alex 20.0 2", row("Alex"));
    }

    @Test
    void reloadHeartsTakesAChangedValueAtOnce() throws Exception {
        run("join Alex", "join Bob", "die Bob");
        // The value is edited before Alex tries, so the refusal shows that the reloaded value is
        // in use at once.
        config("givingHearts", false);

        assertTrue(run("Alex /giveheart Bob").contains("[to Alex] Giving hearts has been disabled on this server"));
        assertEquals(18, health("Bob"));
        assertTrue(run("/reloadhearts").contains("[console] [LimitedHearts] Config reloaded"));
    }

    @Test
    void limitedHeartsListsTheCommandsTheSenderMayUse() {
        run("join Alex", "op Alex", "join Bob");

        String admin = run("Alex /limitedhearts");
        // Splitting with limit -1 keeps trailing parts, so the number of parts minus one is how
        // often the heading occurs: exactly once.
        assertEquals(1, admin.split("Admin Commands", -1).length - 1);
        for (String command : new String[] {"/giveheart", "/addheart", "/removeheart", "/resethearts", "/reloadhearts"}) {
            assertTrue(admin.contains(command + " - "), command);
        }
        // Bob is not an operator, so the stub denies him every permission and only /giveheart is
        // listed.
        String player = run("Bob /limitedhearts");
        assertTrue(player.contains("/giveheart - "));
        assertFalse(player.contains("Admin Commands"));
        assertFalse(player.contains("/addheart"));
    }

    @Test
    void adminCommandsAreRefusedWithoutPermission() throws Exception {
        run("join Bob");
        for (String command : new String[] {"add", "remove", "reset", "reload"}) {
            // add and remove use the singular label, reset and reload the plural one, while the
            // permission keeps the bare word, for example limitedhearts.add.
            String label = command.equals("add") || command.equals("remove") ? command + "heart" : command + "hearts";
            assertEquals("[to Bob] You don't have permission to use this command (hover: Permission: limitedhearts." + command + ")",
                    run("Bob /" + label).trim());
        }
        assertEquals(20, health("Bob"));

        config("showPermission", false);
        // With showPermission off, the message has no hover part.
        assertEquals("[to Bob] You don't have permission to use this command", run("Bob /addheart").trim());
    }

    @Test
    void joinLoadsAStoredPlayerAndTracksANewOne() throws Exception {
        // stop followed by start keeps the folder, so the new Player, which starts at 20, gets its
        // 18 from the stored row on join.
        run("join Alex", "die Alex", "stop");
        start();

        run("join Alex");
        assertEquals(18, health("Alex"));
        run("die Alex", "join Bob");
        // Alex's death is saved while he is still online.
        assertEquals("Alex 16.0 2", row("Alex"));
        assertNotNull(row("Bob"));
        run("quit Bob");
        // Bob's row exists from his join on, and after quit it holds his full values.
        assertEquals("Bob 20.0 0", row("Bob"));
    }

    @Test
    void quitSavesAndForgetsThePlayer() throws Exception {
        // The totem after one death brings Alex back to 20, while the death count stays at 1.
        run("join Alex", "die Alex", "totem Alex", "quit Alex");

        assertEquals("Alex 20.0 1", row("Alex"));
        // The quit also removes Alex from the plug-in's in-memory map of players.
        assertFalse(LimitedHearts.getPlayerManager().getAllPlayers().containsKey(UUID.fromString(uuid("Alex"))));
    }

    @Test
    void deathCostsAHeart() throws Exception {
        run("join Alex", "die Alex");

        assertEquals(18, health("Alex"));
        assertEquals("Alex 18.0 1", row("Alex"));
    }

    @Test
    void totemGivesBackAHeart() {
        run("join Alex", "die Alex");
        String out = run("totem Alex");

        assertEquals(20, health("Alex"));
        // The used totem is taken out of the hand.
        assertEquals(Material.AIR, Bukkit.getPlayerExact("Alex").getInventory().getItemInMainHand().getType());
        assertTrue(out.contains("[sound Alex] ENTITY_PLAYER_LEVELUP"));
        assertTrue(out.contains("[particles Alex] 10 HEART"));
        assertTrue(out.contains("[to Alex] Regained heart"));
    }

    @Test
    void giveHeartRefusals() throws Exception {
        // Carl dies once so he can take a heart later; Bob stays at 10 hearts to trigger the
        // full-hearts refusal.
        run("join Alex", "join Bob", "join Carl", "die Carl");
        assertTrue(run("Alex /giveheart").contains("You need to include a player to receive the heart"));
        assertTrue(run("Alex /giveheart Nobody").contains("Player could not be found"));
        assertTrue(run("Alex /giveheart Alex").contains("You can't send hearts to yourself"));
        assertTrue(run("Alex /giveheart Bob").contains("Bob already has 10 hearts"));

        // At 2 health Alex has one heart left, which he may not give away.
        dieUntil2("Alex");
        assertTrue(run("Alex /giveheart Carl").contains("You don't have any spare hearts to send"));

        dieUntil2("Bob");
        // With permDeath on, Bob's next death at one heart takes him to 0, so he can neither
        // receive nor give, and Carl keeps 18.
        config("permDeath", true);
        run("die Bob");
        assertTrue(run("Carl /giveheart Bob").contains("You can't send hearts to dead people"));
        assertTrue(run("Bob /giveheart Carl").contains("You don't have any spare hearts to send"));
        assertEquals(0, health("Bob"));
        assertEquals(18, health("Carl"));
    }

    @Test
    void heartsStayWithinTheirBounds() throws Exception {
        run("join Alex", "op Alex");
        // Alex is full, so the add is refused; the totem below is not used either and stays in his
        // hand.
        assertTrue(run("Alex /addheart").contains("Alex already has 10 hearts"));
        run("totem Alex");
        assertEquals(Material.TOTEM_OF_UNDYING, Bukkit.getPlayerExact("Alex").getInventory().getItemInMainHand().getType());
        assertEquals(20, health("Alex"));

        dieUntil2("Alex");
        // While permDeath is off, a death at one heart leaves 2 but still counts, making 9 plus 1,
        // so 10 deaths.
        run("die Alex");
        assertEquals(2, health("Alex"));
        assertEquals("Alex 2.0 10", row("Alex"));
        assertTrue(run("Alex /removeheart").contains("Alex already has 1 heart"));
        assertEquals(2, health("Alex"));
        config("permDeath", true);
        // With permDeath on, the death takes Alex to 0, and the remove that follows leaves him at
        // 0.
        run("die Alex", "Alex /removeheart");
        assertEquals(0, health("Alex"));
    }

    @Test
    void regainHeartsOffGivesNoHeart() throws Exception {
        run("join Alex", "die Alex");
        // regainHearts is turned off after the death, so the totem that would restore 20 leaves
        // Alex at 18.
        config("regainHearts", false);

        run("totem Alex");
        assertEquals(18, health("Alex"));
    }

    @Test
    void permDeathMakesASpectatorThatAddResetGiveAndJoinBringBack() throws Exception {
        run("join Alex", "join Bob", "join Carl");
        // Bob and Carl reach one heart before permDeath is on, so their next death is the one that
        // makes them spectators. giveDead lets Alex give a heart to a dead Bob.
        dieUntil2("Bob");
        dieUntil2("Carl");
        config("permDeath", true);
        config("regainHearts", false);
        config("giveDead", true);

        // With regainHearts off, the totem stays in Bob's hand, so the death below drops it.
        run("totem Bob");
        String out = run("die Bob");
        assertEquals(GameMode.SPECTATOR, mode("Bob"));
        assertEquals(0, health("Bob"));
        assertTrue(out.contains("[to Alex] Bob died"));
        assertTrue(out.contains("[world] TOTEM_OF_UNDYING dropped"));
        // cancelled: the server doesn't respawn Bob, and the dropped totem has left his hand
        assertEquals(Material.AIR, Bukkit.getPlayerExact("Bob").getInventory().getItemInMainHand().getType());

        run("/addheart Bob");
        assertEquals(GameMode.SURVIVAL, mode("Bob"));
        run("die Carl", "/resethearts Carl");
        assertEquals(GameMode.SURVIVAL, mode("Carl"));
        // The given heart takes Bob from 0 to 2 and out of spectator mode.
        run("die Bob", "Alex /giveheart Bob");
        assertEquals(GameMode.SURVIVAL, mode("Bob"));
        assertEquals(2, health("Bob"));
        // Rejoining after a permanent death also brings Bob back to survival.
        run("die Bob", "quit Bob", "join Bob");
        assertEquals(GameMode.SURVIVAL, mode("Bob"));
    }

    @Test
    void addAndResetByUuidReachAnOfflinePlayer() throws Exception {
        // Alex is offline with 16 when the commands run, so they reach him only through his UUID:
        // the add turns 16 into 18 in the row.
        run("join Alex", "die Alex", "die Alex", "quit Alex");

        assertTrue(run("/addheart " + uuid("Alex")).contains("[console] Added heart to Alex"));
        assertEquals("Alex 18.0 2", row("Alex"));
        assertTrue(run("/resethearts " + uuid("Alex")).contains("[console] Reset Alex's hearts"));
        assertEquals("Alex 20.0 2", row("Alex"));
        run("join Alex");
        // The reset written while Alex was offline is loaded on his next join.
        assertEquals(20, health("Alex"));
    }
}
