/*
 * Stand-in for a Bukkit server: not Bukkit's code. It holds the worlds and the players, enables
 * its stand-in Vault and ChestShop, loads every plugin from its plugin.yml as Bukkit does, and
 * turns typed lines into what the players and the console do. Run from a server folder with
 * `java -jar stubs.jar`; the plugin jars are in plugins/.
 */
package org.bukkit;

import com.Acrobot.ChestShop.ChestShop;
import com.Acrobot.ChestShop.Events.PreShopCreationEvent;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URLClassLoader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.milkbowl.vault.Vault;

import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

    private static final String USAGE = "usage: <player> place <world> <x> <y> <z> <id>[:<data>] | <player> break <world> <x> <y> <z>"
            + " | <player> craft <id>[:<data>] | <player> shop <world> <x> <y> <z> | <player> group <group>"
            + " | <player> grant <permission> | [<player>] /<command> [<args>...] | look <world> <x> <y> <z>";

    private final File folder;
    private final PrintStream out;
    private final List<ClassLoader> sources;
    private final Map<String, World> worlds = new HashMap<String, World>();
    private final Map<String, Player> players = new LinkedHashMap<String, Player>();
    private final PluginManager pluginManager = new PluginManager(this);
    private final ServicesManager servicesManager = new ServicesManager();
    private final Vault vault = new Vault();
    private final ChestShop chestShop = new ChestShop();
    private final CommandSender console = new CommandSender() {
        @Override
        public String getName() {
            return "console";
        }

        @Override
        public boolean hasPermission(String permission) {
            return true;
        }

        @Override
        public void sendMessage(String message) {
            Server.this.print("[console] " + ChatColor.stripColor(message));
        }
    };

    /**
     * A server in the given folder that prints to out. Besides the jars in plugins/, it loads a
     * plugin from each given class loader that holds a plugin.yml.
     */
    public Server(File folder, PrintStream out, ClassLoader... sources) {
        this.folder = folder;
        this.out = out;
        this.sources = Arrays.asList(sources);
        this.worlds.put("world", new World("world"));
    }

    public static void main(String[] args) throws IOException {
        Server server = new Server(new File("."), System.out);
        server.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (!server.handle(line)) {
                return;
            }
        }
        server.handle("/stop");
    }

    public OfflinePlayer[] getOfflinePlayers() {
        return this.players.values().toArray(new OfflinePlayer[0]);
    }

    /**
     * The world of that name, or null when no line has named it.
     */
    public World getWorld(String name) {
        return this.worlds.get(name);
    }

    public PluginManager getPluginManager() {
        return this.pluginManager;
    }

    public ServicesManager getServicesManager() {
        return this.servicesManager;
    }

    public void print(String line) {
        this.out.println(line);
    }

    public void log(String message) {
        this.print("[Server] " + message);
    }

    /**
     * Enables Vault and ChestShop, then loads and enables each plugin of plugins/ and of the
     * given class loaders.
     */
    public void start() {
        Bukkit.setServer(this);
        // Vault and ChestShop are always enabled first and the jars then in file-name order,
        // whatever depend or softdepend a plugin.yml lists, whereas Bukkit orders loading by those
        // entries.
        this.enable(this.vault, "Vault", this.getClass().getClassLoader(), new HashMap<String, String>());
        this.enable(this.chestShop, "ChestShop", this.getClass().getClassLoader(), new HashMap<String, String>());
        List<ClassLoader> loaders = new ArrayList<ClassLoader>();
        File[] jars = new File(this.folder, "plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        if (jars != null) {
            Arrays.sort(jars);
            for (File jar : jars) {
                try {
                    loaders.add(new URLClassLoader(new URL[] { jar.toURI().toURL() }, this.getClass().getClassLoader()));
                } catch (IOException e) {
                    this.log("Could not load " + jar + ": " + e);
                }
            }
        }
        loaders.addAll(this.sources);
        for (ClassLoader loader : loaders) {
            try (InputStream description = loader.getResourceAsStream("plugin.yml")) {
                this.load(new Yaml().load(description), loader);
            } catch (IOException | RuntimeException | ReflectiveOperationException e) {
                this.log("Could not load a plugin: " + e);
            }
        }
    }

    /**
     * Creates the main class that plugin.yml names, gives it its data folder plugins/<name>/
     * and the usages of its commands, and enables it.
     */
    @SuppressWarnings("unchecked")
    private void load(Map<String, Object> description, ClassLoader loader) throws ReflectiveOperationException {
        String name = (String) description.get("name");
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main"), true, loader)
                .getDeclaredConstructor().newInstance();
        Map<String, String> usages = new HashMap<String, String>();
        Map<String, Map<String, Object>> commands = (Map<String, Map<String, Object>>) description.get("commands");
        if (commands != null) {
            // Only each command's usage is read from plugin.yml; aliases, permission and
            // description, which Bukkit also reads, are ignored here.
            commands.forEach((command, options) -> usages.put(command, options == null ? null : (String) options.get("usage")));
        }
        this.enable(plugin, name, loader, usages);
    }

    private void enable(JavaPlugin plugin, String name, ClassLoader loader, Map<String, String> usages) {
        plugin.initialize(this, name, new File(this.folder, "plugins/" + name), loader, usages);
        this.pluginManager.enablePlugin(plugin);
    }

    /**
     * Carries out one typed line and prints its result. Gives false once the server has stopped.
     */
    public boolean handle(String line) {
        String[] words = line.trim().split("\\s+");
        if (words[0].isEmpty() || words[0].startsWith("#")) {
            return true;
        }
        try {
            if (words[0].startsWith("/")) {
                return this.command(this.console, words);
            } else if (words[0].equals("look") && words.length == 5) {
                Block block = this.block(words, 1);
                this.print(block.getTypeId() + ":" + block.getData());
            } else if (words.length > 1 && words[1].startsWith("/")) {
                return this.command(this.player(words[0]), Arrays.copyOfRange(words, 1, words.length));
            } else if (words.length == 7 && words[1].equals("place")) {
                this.place(this.player(words[0]), this.block(words, 2), words[6]);
            } else if (words.length == 6 && words[1].equals("break")) {
                Block block = this.block(words, 2);
                boolean cancelled = this.call(new BlockBreakEvent(block, this.player(words[0])));
                if (!cancelled) {
                    block.setTypeIdAndData(0, (byte) 0);
                }
                this.print(cancelled ? "cancelled" : "broken");
            } else if (words.length == 3 && words[1].equals("craft")) {
                ItemStack result = this.item(words[2]);
                this.print(this.call(new CraftItemEvent(() -> result, this.player(words[0]))) ? "cancelled" : "crafted");
            } else if (words.length == 6 && words[1].equals("shop")) {
                this.shop(this.player(words[0]), this.block(words, 2));
            } else if (words.length == 3 && words[1].equals("group")) {
                this.vault.setPrimaryGroup(this.player(words[0]).getName(), words[2]);
                this.print(words[0] + " is in group " + words[2]);
            } else if (words.length == 3 && words[1].equals("grant")) {
                this.player(words[0]).grant(words[2]);
                this.print(words[0] + " has " + words[2]);
            } else {
                this.print(USAGE);
            }
        } catch (NumberFormatException e) {
            this.print(USAGE);
        }
        return true;
    }

    /**
     * The block is put in place before the event, as in Bukkit; a cancelled event brings the old
     * block back.
     */
    private void place(Player player, Block block, String item) {
        int oldId = block.getTypeId();
        byte oldData = block.getData();
        ItemStack placed = this.item(item);
        block.setTypeIdAndData(placed.getTypeId(), placed.getData().getData());
        boolean cancelled = this.call(new BlockPlaceEvent(block, player));
        if (cancelled) {
            block.setTypeIdAndData(oldId, oldData);
        }
        this.print(cancelled ? "cancelled" : "placed");
    }

    /**
     * What ChestShop does when a player writes a shop sign: a wall sign is put there unless a sign
     * post stands there, then the event decides whether the shop is created.
     */
    private void shop(Player player, Block block) {
        if (!block.getType().equals(Material.SIGN_POST)) {
            block.setTypeIdAndData(Material.WALL_SIGN.getId(), (byte) 0);
        }
        PreShopCreationEvent event = new PreShopCreationEvent(player, new Sign(block));
        this.call(event);
        boolean created = event.getOutcome() == PreShopCreationEvent.CreationOutcome.SHOP_CREATED_SUCCESSFULLY;
        this.print(created ? "shop created" : "shop refused: " + event.getOutcome());
    }

    /**
     * Runs a server or plugin command. Gives false once the server has stopped.
     */
    private boolean command(CommandSender sender, String[] words) {
        String label = words[0].substring(1);
        if (label.equals("stop") && sender.hasPermission("bukkit.command.stop")) {
            this.pluginManager.disablePlugins();
            this.log("Server stopped.");
            return false;
        }
        if (label.equals("reload") && sender.hasPermission("bukkit.command.reload")) {
            this.pluginManager.disablePlugins();
            this.start();
            this.log("Reload complete.");
            return true;
        }
        for (JavaPlugin plugin : new ArrayList<JavaPlugin>(this.pluginManager.getPlugins())) {
            PluginCommand command = plugin.getCommand(label);
            if (command != null) {
                command.execute(sender, label, Arrays.copyOfRange(words, 1, words.length));
                return true;
            }
        }
        sender.sendMessage("Unknown command. Type \"/help\" for help.");
        return true;
    }

    private boolean call(Event event) {
        this.pluginManager.callEvent(event);
        return event.isCancelled();
    }

    private Player player(String name) {
        // Players are created on first mention and never leave, so getOfflinePlayers lists every
        // name any line has used, not only players that joined.
        return this.players.computeIfAbsent(name, key -> new Player(this, key));
    }

    private Block block(String[] words, int from) {
        // Naming a world in a line creates it on the spot, while in Bukkit looking up a block
        // never creates a world and getWorld gives null for one that was never loaded.
        World world = this.worlds.computeIfAbsent(words[from], World::new);
        return world.getBlockAt(Integer.parseInt(words[from + 1]), Integer.parseInt(words[from + 2]),
                Integer.parseInt(words[from + 3]));
    }

    private ItemStack item(String item) {
        String[] parts = item.split(":");
        return new ItemStack(Integer.parseInt(parts[0]), parts.length > 1 ? Byte.parseByte(parts[1]) : 0);
    }
}
