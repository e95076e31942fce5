/*
 * Checks the plugin named in plugin.yml by feeding console lines to the console-driven Server and
 * reading what it prints and what lands in the mana file. Before each test the file is deleted,
 * System.out and System.err are pointed at one buffer, and a fresh Server is built. run hands
 * lines to Server.handle and returns only the output added since its last call. After each test
 * the streams are restored, and the whole output must not contain the word Exception.
 */
package de.peltalin.manapools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.block.CommandBlock;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.block.BlockRedstoneEvent;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

// Drives ManaPools in the stand-in server (stubs/) by console lines, as a person would.
public class ManaPoolsTest {

    /**
     * Relative to the working directory; mana() and setMana() read and seed Steve's balance here,
     * so the tests expect the plugin to keep it in this file.
     */
    private static final File MANA = new File("plugins/Mana/mana.yml");
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final PrintStream stdout = System.out, stderr = System.err;
    /**
     * Bytes of out already returned by run; JUnit makes a new instance per test, so it starts at 0
     * along with the empty buffer.
     */
    private int seen;
    private Server server;

    @Before
    public void start() throws Exception {
        // Gives each test a zero balance, since getInt on a missing file returns 0.
        MANA.delete();
        PrintStream console = new PrintStream(out, true, "UTF-8");
        System.setOut(console);
        // Errors share the buffer, so a printed stack trace fails noStackTrace's check.
        System.setErr(console);
        // Built after the redirect, since the constructor enables the plugin and
        // enablesAndDisables expects that message to come first.
        server = new Server();
    }

    @After
    public void noStackTrace() {
        // Restored before asserting, so a failing check still gives the real streams back.
        System.setOut(stdout);
        System.setErr(stderr);
        assertFalse(out.toString().contains("Exception"));
    }

    // the console's output since the last call
    private String run(String... lines) {
        for (String line : lines) {
            server.handle(line);
        }
        // Decodes only the bytes after seen; with 120 bytes returned before and 200 now, it
        // returns bytes 120 to 199.
        String printed = new String(out.toByteArray(), seen, out.size() - seen, StandardCharsets.UTF_8);
        seen = out.size();
        return printed;
    }

    private static int mana() {
        return YamlConfiguration.loadConfiguration(MANA).getInt("Steve.Mana");
    }

    private static void setMana(int mana) throws IOException {
        YamlConfiguration cfg = YamlConfiguration.loadConfiguration(MANA);
        cfg.set("Steve.Mana", mana);
        cfg.save(MANA);
    }

    private static int count(String text, String part) {
        // part is a regular expression; limit -1 keeps trailing empty pieces, so "a,b,a" split on
        // "a" gives three pieces and a count of 2.
        return text.split(part, -1).length - 1;
    }

    @Test
    public void enablesAndDisables() {
        String log = run("stop");
        assertTrue(log.startsWith("[INFO] ManaPools ist nun Aktiviert!"));
        assertTrue(log.endsWith("[INFO] ManaPools ist nun Deaktiviert!\n"));
    }

    @Test
    public void itemsGivesOperatorsSpellItemsOrBarriers() {
        String shown = run("join Steve", "op Steve", "cmd Steve items 1", "show Steve");
        assertTrue(shown.contains("Steve chat: " + Main.prefix + "§7Items erhalten!"));
        assertTrue(shown.contains("Steve slot 0: NETHER_STAR §1Schutz Zauber\n"));
        assertTrue(shown.contains("Steve slot 8: COMMAND §cWie verliert man Mana? [§8» §7Editiere dein Mana"));
        // show lists only slots 0 to 8, so 9 barriers means every one of them holds one.
        assertEquals(9, count(run("cmd Steve items 2", "show Steve"), ": BARRIER §4No Name"));
    }

    @Test
    public void itemsNeedsAPlayerWithPermissionAndAKnownArgument() {
        // Not op yet, and CraftPlayer grants permissions only to ops.
        assertTrue(run("join Steve", "cmd Steve items 1").contains("Steve chat: " + Main.noperm));
        String usage = run("op Steve", "cmd Steve items", "cmd Steve items 3", "show Steve");
        assertEquals(2, count(usage, "Steve chat: " + Main.prefix + "§7Benutze §c/items <1,2>"));
        // show prints a slot line for each filled slot, so none means neither usage call gave
        // items.
        assertFalse(usage.contains(" slot "));
        assertTrue(run("console items 1").contains("console chat: " + Main.prefix + "§7Nur Spieler"));
    }

    @Test
    public void blueOrchidGivesOneManaEachSecond() {
        // Steve stands at 0 64 0 by default; 19 ticks are one short of the 20-tick second, so
        // nothing is paid yet.
        run("join Steve", "block 1 64 -1 RED_ROSE 1", "tick 19");
        assertEquals(0, mana());
        String second = run("tick");
        assertTrue(second.contains("Steve action bar: §3ManaPools §8» §e0 §bMana §8+§a1 §bMana §8= §2§n§l1§r §bMana"));
        assertTrue(second.contains("Steve sound: BLOCK_NOTE_BELL"));
        run("tick 20");
        assertEquals(2, mana());
    }

    @Test
    public void poppyGivesNothing() {
        assertFalse(run("join Steve", "block 0 64 1 RED_ROSE 0", "tick 20").contains("action bar"));
        assertEquals(0, mana());
    }

    @Test
    public void waterCauldronGivesManaAsItEmpties() {
        // Location.getBlock goes through Bukkit.getServer, so this is the very block the plugin
        // changes.
        Block cauldron = new Location(0, 64, 0).getBlock();
        // Each second lowers the level by one: 3 to 2 pays 8, 2 to 1 pays 4 (12 in all), 1 to 0
        // pays 2 (14).
        run("join Steve", "block 0 64 0 CAULDRON 3", "tick 20");
        assertEquals(8, mana());
        assertEquals(2, cauldron.getData());
        run("tick 20");
        assertEquals(12, mana());
        assertEquals(1, cauldron.getData());
        run("tick 20");
        assertEquals(14, mana());
        assertEquals(0, cauldron.getData());
        assertTrue(run("tick 20").contains("Steve action bar: §3ManaPools §8» §4Fülle mit Wasser für §bMana"));
        assertEquals(14, mana());
    }

    @Test
    public void deadBushTakesSixMana() throws IOException {
        setMana(30);
        assertTrue(run("join Steve", "block -1 64 1 DEAD_BUSH", "tick 20").contains("Steve sound: BLOCK_NOTE_SNARE"));
        assertEquals(24, mana());
    }

    @Test
    public void sleepingGivesFourManaOncePerMinute() {
        assertTrue(run("join Steve", "sleep Steve").contains("Steve sleeps"));
        assertEquals(4, mana());
        String again = run("sleep Steve");
        assertTrue(again.contains("Steve may not sleep"));
        assertTrue(again.contains("Steve action bar: §3ManaPools §8» §4Du kannst nicht direkt wieder schlafen gehen..."));
        assertEquals(4, mana());
    }

    @Test
    public void damageTakesOneMana() throws IOException {
        setMana(25);
        run("join Steve", "damage Steve");
        assertEquals(24, mana());
    }

    @Test
    public void lavaBucketOnABlockAndEnderPearlsTakeMana() throws IOException {
        setMana(30);
        // Lava is expected to cost 3 only when clicked on a block, and an ender pearl 2 only when
        // used in the air.
        run("join Steve", "click Steve RIGHT_CLICK_AIR LAVA_BUCKET");
        assertEquals(30, mana());
        run("click Steve RIGHT_CLICK_BLOCK LAVA_BUCKET");
        assertEquals(27, mana());
        run("click Steve RIGHT_CLICK_AIR ENDER_PEARL");
        assertEquals(25, mana());
        run("click Steve RIGHT_CLICK_BLOCK ENDER_PEARL");
        assertEquals(25, mana());
    }

    @Test
    public void deathTakesTenMana() throws IOException {
        setMana(30);
        run("join Steve", "die Steve");
        assertEquals(20, mana());
    }

    @Test
    public void nothingIsLostBelow25Mana() throws IOException {
        // 24 is one below the 25 at which damage still cost mana, so none of these actions may
        // lower it.
        setMana(24);
        run("join Steve", "damage Steve", "die Steve", "click Steve RIGHT_CLICK_BLOCK LAVA_BUCKET",
                "click Steve RIGHT_CLICK_AIR ENDER_PEARL", "block 1 64 1 DEAD_BUSH", "tick 20");
        assertEquals(24, mana());
    }

    @Test
    public void sidebarShowsManaAndPlayersOnJoinAndEachSecond() throws IOException {
        // With the US locale, 1234 is grouped as 1,234 on the sidebar.
        Locale.setDefault(Locale.US);
        setMana(1234);
        run("join Steve", "join Alex");
        assertTrue(run("show Alex").contains("Alex sidebar 3: §8» §a§l2\n"));
        String sidebar = run("tick 20", "show Steve");
        assertTrue(sidebar.contains("Steve sidebar: §8» §7Plugin Infos\n"));
        assertTrue(sidebar.contains("Steve sidebar 6: §8» §b§l1,234\n"));
        assertTrue(sidebar.contains("Steve sidebar 3: §8» §a§l2\n"));
        assertTrue(sidebar.contains("Steve sidebar 0: §8» §2§lNovaDev & Kestrel\n"));
    }

    @Test
    public void joinQuitAndKickAreAnnounced() {
        String player = Main.prefix + "§7Der Spieler §3";
        assertTrue(run("join Steve", "join Alex").contains(player + "Alex §7hat den Server betreten!"));
        assertTrue(run("quit Steve").contains(player + "Steve §7hat den Server verlassen!"));
        assertTrue(run("kick Alex").contains(player + "Alex §7wurde vom Server gewofen!"));
    }

    @Test
    public void poweredCommandBlockGetsColoursAndSpaces() {
        assertTrue(run("block 0 64 5 COMMAND 0 say &aHallo#Welt", "redstone 0 64 5").contains("command block: say §aHallo Welt\n"));
    }

    @Test
    public void onlyRisingPowerOnACommandBlockChangesIt() {
        // The redstone line hits z 6, not the command block at z 5, so only the two direct events
        // below reach it.
        run("block 0 64 5 COMMAND 0 say &a#", "redstone 0 64 6");
        Block block = new Location(0, 64, 5).getBlock();
        server.getPluginManager().callEvent(new BlockRedstoneEvent(block, 15, 0));
        // Falling power and a rise that starts above 0 must both leave the raw command; the
        // redstone console line always sends 0 to 15.
        server.getPluginManager().callEvent(new BlockRedstoneEvent(block, 5, 15));
        assertEquals("say &a#", ((CommandBlock) block.getState()).getCommand());
    }
}
