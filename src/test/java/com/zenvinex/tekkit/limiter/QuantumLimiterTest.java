package com.zenvinex.tekkit.limiter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;

import com.Acrobot.ChestShop.Events.PreShopCreationEvent;

import org.bukkit.Server;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockEvent;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Drives the plugin as a server does: the stand-in server loads it from its plugin.yml in a
 * temporary server folder, and typed lines play the players and the console.
 */
public class QuantumLimiterTest {

    /**
     * A new empty folder for each test, so no Settings.yml or PlayerData file carries over from
     * one test to another.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The server prints here through an autoflushing stream, so each printed line is in the buffer
     * as soon as the call that printed it returns.
     */
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    /**
     * Set only by start(), which every test calls before run() or getPluginManager().
     */
    private Server server;

    /**
     * Starts the server and gives what it printed.
     */
    private String start() {
        // The test's own class loader is passed as a plugin source, which is how the plugin under
        // test, with its plugin.yml and classes on the test class path, gets loaded.
        this.server = new Server(this.folder.getRoot(), new PrintStream(this.output, true), this.getClass().getClassLoader());
        this.server.start();
        // A run with no lines returns the start-up output and empties the buffer for the next
        // call.
        return this.run();
    }

    /**
     * Feeds the lines to the server and gives what they printed.
     */
    private String run(String... lines) {
        for (String line : lines) {
            this.server.handle(line);
        }
        String printed = this.output.toString();
        // Resetting after reading means the next call returns only the lines printed after this
        // one.
        this.output.reset();
        return printed;
    }

    /**
     * Another plugin, before QuantumLimiter: it protects the world "spawn" and refuses shops there.
     */
    public static class Protection implements Listener {

        /**
         * Cancels any block event in the world named "spawn"; whatPluginStopsIsNotCounted expects
         * the limiter to count none of those.
         */
        @EventHandler(priority = EventPriority.LOW)
        public void protect(BlockEvent event) {
            if (event.getBlock().getLocation().getWorld().getName().equals("spawn")) {
                event.setCancelled(true);
            }
        }

        @EventHandler(priority = EventPriority.LOW)
        public void refuse(PreShopCreationEvent event) {
            if (event.getSign().getBlock().getLocation().getWorld().getName().equals("spawn")) {
                event.setOutcome(PreShopCreationEvent.CreationOutcome.OTHER);
            }
        }
    }

    private static String lines(String... lines) {
        // The trailing newline matches the server's println output, e.g. lines("placed", "placed")
        // gives "placed\nplaced\n".
        return String.join("\n", lines) + "\n";
    }

    private File file(String path) {
        // An empty path gives the plugin's data folder itself, which settings() creates.
        return new File(this.folder.getRoot(), "plugins/QuantumLimiter/" + path);
    }

    private String read(String path) throws IOException {
        return Files.readString(this.file(path).toPath());
    }

    /**
     * A Settings.yml of the server's own, in place before the plugin starts.
     */
    private void settings(String... yaml) throws IOException {
        // The data folder does not exist yet before the first start, so writing Settings.yml needs
        // it created first.
        this.file("").mkdirs();
        Files.writeString(this.file("Settings.yml").toPath(), lines(yaml));
    }

    @Test
    public void startWritesSettingsAndHooksChestShop() throws IOException {
        // No Settings.yml exists yet, so this start makes the plugin write its default file.
        String log = this.start();

        assertTrue(log.contains("[QuantumLimiter] Successfully hooked in ChestShop."));
        assertTrue(log.contains("[QuantumLimiter] QuantumLimiter was successfully enabled."));
        String settings = this.read("Settings.yml");
        assertTrue(settings.startsWith("# ######## QuantumLimiter ########\n# Welcome in the QuantumLimiter Configuration.\n"));
        // The indentation is part of each key: the Blocks and Crafting defaults sit four spaces
        // in, and the shop limit's Default six, under PluginRestrictions and ChestShop as
        // groupListsReplaceDefault writes them.
        for (String key : new String[] { "Blocks:\n    Default:", "Crafting:\n    Default:", "ShopLimit:\n      Default:",
                "DenyPlace_Limit:", "DenyPlace_All:", "DenyCraft:", "DenyShopCreation:" }) {
            assertTrue(key, settings.contains(key));
        }
        assertTrue(this.file("PlayerData").isDirectory());
        // The console has every permission, so the reload goes through and prints only its
        // confirmation.
        assertEquals(lines("[console] Settings successfully reloaded."), this.run("/qlreload"));
    }

    @Test
    public void limitedBlockIsPlacedUpToItsLimit() throws IOException {
        this.start();

        // The default setting 54:0:Chest:2 allows two chests, so both placements succeed.
        assertEquals(lines("placed", "placed"), this.run("steve place world 0 64 0 54", "steve place world 1 64 0 54"));
        // The refusal message takes the limit and the name "Chest" from that settings line, and
        // the event is cancelled.
        assertEquals(lines("[steve] You may place only 2 Chest, steve.", "cancelled"), this.run("steve place world 2 64 0 54"));
        String data = this.read("PlayerData/steve.yml");
        assertTrue(data.contains("Placed: 2"));
        // Each tracked block is stored as world,x,y,z with the coordinates as doubles, listed in
        // the order of placement.
        assertTrue(data.contains("- world,0.0,64.0,0.0\n      - world,1.0,64.0,0.0\n"));
    }

    @Test
    public void blockWithLimitZeroIsDeniedWithoutError() throws IOException {
        this.start();

        // A limit of 0 refuses the block with its own message rather than the "only N" one, and no
        // error is printed.
        assertEquals(lines("[steve] TNT may not be placed, steve.", "cancelled"), this.run("steve place world 0 64 0 46"));
        assertFalse(this.read("PlayerData/steve.yml").contains("'460'"));
    }

    @Test
    public void breakingTrackedBlockFreesOnePlace() {
        this.start();
        // Uses up both of steve's chest places.
        this.run("steve place world 0 64 0 54", "steve place world 1 64 0 54");

        // Breaking the tracked chest at 0 64 0 brings steve to one chest, so the one at 2 64 0
        // fits and the one at 3 64 0 is refused again.
        assertEquals(lines("broken", "placed"), this.run("steve break world 0 64 0", "steve place world 2 64 0 54"));
        assertTrue(this.run("steve place world 3 64 0 54").endsWith("cancelled\n"));
        // A block gone without steve's break event is counted once when he puts it back.
        assertEquals(lines("broken", "placed"), this.run("alex break world 1 64 0", "steve place world 1 64 0 54"));
        // Steve now holds chests at 1 and 2; the chest at 1 was already in his list, so putting it
        // back leaves his count at 2 and a third chest is still refused.
        assertTrue(this.run("steve place world 3 64 0 54").endsWith("cancelled\n"));
    }

    @Test
    public void whatAnotherPluginStopsIsNotCounted() {
        this.start();
        // The listener is registered under ChestShop after start, so it joins the plugins that are
        // already enabled.
        this.server.getPluginManager().registerEvents(new Protection(), this.server.getPluginManager().getPlugin("ChestShop"));

        // If these refused placements and the refused shop were counted, steve's two chests and
        // one shop would be used up and the three actions in the real world below would fail.
        assertEquals(lines("cancelled", "cancelled", "shop refused: OTHER"),
                this.run("steve place spawn 0 64 0 54", "steve place spawn 1 64 0 54", "steve shop spawn 2 64 0"));
        assertEquals(lines("placed", "placed", "shop created"),
                this.run("steve place world 0 64 0 54", "steve place world 1 64 0 54", "steve shop world 2 64 0"));
    }

    @Test
    public void restrictedItemIsNotCraftedAndItsSubIdIs() {
        this.start();

        // Plain 46 is refused, while 46:1 passes because that sub-id does not match the restricted
        // entry; a chest has no crafting restriction by default.
        assertEquals(lines("[steve] TNT may not be crafted, steve.", "cancelled", "crafted", "crafted"),
                this.run("steve craft 46", "steve craft 46:1", "steve craft 54"));
    }

    @Test
    public void shopsAreLimitedAndBreakingOneFreesIt() {
        this.start();

        assertEquals(lines("shop created"), this.run("steve shop world 0 64 0"));
        assertEquals(lines("[steve] steve, you may have only 1 shops.", "shop refused: OTHER", "0:0"),
                this.run("steve shop world 1 64 0", "look world 1 64 0"));
        // Breaking the first shop's sign frees steve's only shop place.
        assertEquals(lines("broken", "shop created"), this.run("steve break world 0 64 0", "steve shop world 1 64 0"));
        assertEquals(lines("broken", "placed", "shop created", "broken", "shop created"), this.run("steve break world 1 64 0",
                "steve place world 2 64 0 63", "steve shop world 2 64 0", "steve break world 2 64 0", "steve shop world 3 64 0"));
    }

    @Test
    public void qlreloadAppliesChangedSettingsOnlyWithPermission() throws IOException {
        this.start();
        String settings = this.read("Settings.yml");
        // Lowers the chest limit on disk; the plugin must not see the change until /qlreload.
        Files.writeString(this.file("Settings.yml").toPath(), settings.replace("54:0:Chest:2", "54:0:Chest:1"));

        // The player lacks the permission, so he gets the refusal followed by the command's usage
        // line.
        assertEquals(lines("[steve] You don't have permission to use this command.", "[steve] /qlreload"),
                this.run("steve /qlreload"));
        // Without a reload the old limit of 2 still applies.
        assertEquals(lines("placed", "placed"), this.run("steve place world 0 64 0 54", "steve place world 1 64 0 54"));
        this.run("/qlreload");
        // After the console's reload alex already gets the new limit of 1.
        assertEquals(lines("placed", "[alex] You may place only 1 Chest, alex.", "cancelled"),
                this.run("alex place world 2 64 0 54", "alex place world 3 64 0 54"));
    }

    @Test
    public void cleanUpDropsBlocksAndSignsThatAreGone() throws IOException {
        this.start();
        // Steve gets the bypass before breaking the chest at 0 64 0 and his shop sign, so those
        // breaks are not recorded, as the next check shows, and his file still lists blocks that
        // are gone; alex's sign post with its shop stays standing.
        this.run("steve place world 0 64 0 54", "steve place world 1 64 0 54", "steve shop world 5 64 5",
                "steve grant QuantumLimiter.bypass", "steve break world 0 64 0", "steve break world 5 64 5",
                "alex place world 7 64 7 63", "alex shop world 7 64 7");
        assertTrue(this.read("PlayerData/steve.yml").contains("Placed: 2"));

        // Reloading disables and re-enables every plugin; the stale chest and sign are dropped on
        // that new start.
        this.run("/reload");

        String data = this.read("PlayerData/steve.yml");
        assertTrue(data.contains("Placed: 1"));
        assertFalse(data.contains("world,0.0,64.0,0.0"));
        assertTrue(data.contains("PlacedSigns: 0\n      Signs: []\n"));
        // Alex's shop sign still stands, so his record survives the clean-up.
        assertTrue(this.read("PlayerData/alex.yml").contains("PlacedSigns: 1\n"));
    }

    @Test
    public void groupListsReplaceDefault() throws IOException {
        // Only the vip and admin groups get lists. Vip may place just one chest and no TNT limit
        // applies, may not craft a chest, and may have no shops. Admin's -1 removes the shop
        // limit.
        this.settings("Restrictions:", "  Blocks:", "    vip: ['54:0:Chest:1']", "  Crafting:", "    vip: ['54:0:Chest']",
                "PluginRestrictions:", "  ChestShop:", "    ShopLimit:", "      vip: 0", "      admin: -1");
        this.start();
        this.run("vic group vip", "ada group admin");

        // Vic's own list has no TNT entry, so TNT is placed freely, while the chest limit is 1.
        assertEquals(lines("placed", "placed", "[vic] You may place only 1 Chest, vic.", "cancelled"),
                this.run("vic place world 0 64 0 46", "vic place world 1 64 0 54", "vic place world 2 64 0 54"));
        assertEquals(lines("crafted", "[vic] Chest may not be crafted, vic.", "cancelled"), this.run("vic craft 46", "vic craft 54"));
        assertTrue(this.run("vic shop world 3 64 0").endsWith("shop refused: OTHER\n"));
        // With -1, ada gets a second shop past the default limit of one.
        assertEquals(lines("shop created", "shop created"), this.run("ada shop world 4 64 0", "ada shop world 5 64 0"));
        // Steve is in no named group, so the default TNT refusal still applies to him.
        assertTrue(this.run("steve place world 6 64 0 46").endsWith("cancelled\n"));
    }

    @Test
    public void bypassSkipsEveryLimit() {
        this.start();
        this.run("steve grant QuantumLimiter.bypass");

        // With the bypass, TNT is placed and crafted and a second shop is made despite the limit
        // of one.
        assertEquals(lines("placed", "crafted", "shop created", "shop created"), this.run("steve place world 0 64 0 46",
                "steve craft 46", "steve shop world 1 64 0", "steve shop world 2 64 0"));
    }

    @Test
    public void settingsLineThatIsNoNumberIsLoggedAndSkipped() throws IOException {
        // The first entry has no numeric id and the second no numeric sub-id; the TNT entry after
        // them must still take effect.
        this.settings("Restrictions:", "  Blocks:", "    Default: ['x:0:Bad:1', '54:y:Bad:1', '46:0:TNT:0']");
        this.start();

        // The parse errors show up in the output of this placement, not at start, so the settings
        // lines are read when the event is checked.
        String printed = this.run("steve place world 0 64 0 46");
        assertTrue(printed.contains("[QuantumLimiter] SEVERE: Error reading the x:0:Bad:1 Configuration line"));
        assertTrue(printed.contains("[QuantumLimiter] SEVERE: Error reading the 54:y:Bad:1 Configuration line"));
        assertTrue(printed.endsWith(lines("[steve] TNT may not be placed, steve.", "cancelled")));
    }

    @Test
    public void recordedShopSignIsNotCountedTwice() throws IOException {
        this.start();

        // Both attempts succeed, but the second sign is at a location already recorded, so steve's
        // count stays at 1.
        assertEquals(lines("shop created", "shop created"), this.run("steve shop world 0 64 0", "steve shop world 0 64 0"));
        assertTrue(this.read("PlayerData/steve.yml").contains("PlacedSigns: 1\n"));
    }
}
