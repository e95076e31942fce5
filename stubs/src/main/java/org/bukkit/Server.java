// Stand-in for the Minecraft server: runs the plugin of plugin.yml in one world, acted on from the console.
package org.bukkit;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.block.CommandBlock;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockRedstoneEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerBedEnterEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.yaml.snakeyaml.Yaml;

public class Server {

    private static final String ACTIONS = "join, quit, kick, op, cmd, console, move, block, redstone, tick, sleep, damage, die,"
            + " click, show, stop";

    private static final CommandSender CONSOLE = new CommandSender() {
        public void sendMessage(String message) {
            System.out.println("console chat: " + message);
        }

        public boolean hasPermission(String permission) {
            return true;
        }
    };

    final BukkitScheduler scheduler = new BukkitScheduler();
    final Map<String, CraftPlayer> players = new LinkedHashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final Map<List<Integer>, Block> world = new HashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final JavaPlugin plugin;

    @SuppressWarnings("unchecked")
    public Server() throws ReflectiveOperationException {
        // Each new Server replaces the static one, so every test's fresh Server is what
        // Bukkit.getServer returns; Bukkit's own setServer refuses a second server.
        Bukkit.server = this;
        Map<String, Object> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
        for (String name : ((Map<String, Object>) description.get("commands")).keySet()) {
            commands.put(name, new PluginCommand(name));
        }
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
        // Unlike a real server's plugin loader, this only builds the main class through its
        // no-argument constructor and calls onEnable, with no onLoad before it.
        plugin.onEnable();
    }

    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
        Server server = new Server();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        do {
            line = in.readLine();
        } while (server.handle(line == null ? "stop" : line));
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    Block getBlock(int x, int y, int z) {
        // Any block never set is air here at every height; a real world holds generated terrain.
        return world.computeIfAbsent(Arrays.asList(x, y, z), key -> new Block());
    }

    // acts out one console line; false once the server has stopped
    public boolean handle(String line) {
        String[] a = line.trim().split(" +");
        try {
            switch (a[0]) {
                case "":
                    break;
                case "join": {
                    CraftPlayer p = new CraftPlayer(a[1]);
                    players.put(a[1], p);
                    PlayerJoinEvent event = new PlayerJoinEvent(p, a[1] + " joined the game");
                    pluginManager.callEvent(event);
                    // The join message is only printed here; a real server broadcasts it to every
                    // online player.
                    announce(event.getJoinMessage());
                    break;
                }
                case "quit": {
                    PlayerQuitEvent event = new PlayerQuitEvent(player(a[1]), a[1] + " left the game");
                    pluginManager.callEvent(event);
                    players.remove(a[1]);
                    announce(event.getQuitMessage());
                    break;
                }
                case "kick": {
                    PlayerKickEvent event = new PlayerKickEvent(player(a[1]), a[1] + " left the game");
                    pluginManager.callEvent(event);
                    players.remove(a[1]);
                    announce(event.getLeaveMessage());
                    break;
                }
                case "op":
                    player(a[1]).setOp(true);
                    break;
                case "cmd":
                    commands.get(a[2]).execute(player(a[1]), a[2], Arrays.copyOfRange(a, 3, a.length));
                    break;
                case "console":
                    commands.get(a[1]).execute(CONSOLE, a[1], Arrays.copyOfRange(a, 2, a.length));
                    break;
                case "move":
                    player(a[1]).teleport(location(a, 2));
                    break;
                case "block": {
                    Block block = location(a, 1).getBlock();
                    block.setType(Material.valueOf(a[4]));
                    block.setData(a.length > 5 ? Byte.parseByte(a[5]) : 0);
                    if (block.getState() instanceof CommandBlock) {
                        CommandBlock state = (CommandBlock) block.getState();
                        state.setCommand(a.length > 6 ? line.trim().split(" +", 7)[6] : "");
                        state.update();
                    }
                    break;
                }
                case "redstone": {
                    Block block = location(a, 1).getBlock();
                    pluginManager.callEvent(new BlockRedstoneEvent(block, 0, 15));
                    if (block.getState() instanceof CommandBlock) {
                        // The command is only printed here, not run as a real powered command
                        // block would run it.
                        System.out.println("command block: " + ((CommandBlock) block.getState()).getCommand());
                    }
                    break;
                }
                case "tick":
                    // Time passes only on tick lines here, one scheduler step per tick; a real
                    // server ticks twenty times a second by itself.
                    for (int n = a.length > 1 ? Integer.parseInt(a[1]) : 1; n > 0; n--) {
                        scheduler.tick();
                    }
                    break;
                case "sleep": {
                    PlayerBedEnterEvent event = new PlayerBedEnterEvent(player(a[1]));
                    pluginManager.callEvent(event);
                    System.out.println(a[1] + (event.isCancelled() ? " may not sleep" : " sleeps"));
                    break;
                }
                case "damage":
                    pluginManager.callEvent(new EntityDamageEvent(player(a[1])));
                    break;
                case "die":
                    pluginManager.callEvent(new PlayerDeathEvent(player(a[1])));
                    break;
                case "click":
                    pluginManager.callEvent(new PlayerInteractEvent(player(a[1]), Action.valueOf(a[2]), Material.valueOf(a[3])));
                    break;
                case "show":
                    show(player(a[1]));
                    break;
                case "stop":
                    plugin.onDisable();
                    return false;
                default:
                    throw new IllegalArgumentException();
            }
        } catch (RuntimeException e) {
            System.out.println("Cannot read '" + line + "'; actions: " + ACTIONS);
        }
        return true;
    }

    private CraftPlayer player(String name) {
        CraftPlayer player = players.get(name);
        if (player == null) {
            throw new IllegalArgumentException(name);
        }
        return player;
    }

    private static Location location(String[] a, int from) {
        return new Location(Double.parseDouble(a[from]), Double.parseDouble(a[from + 1]), Double.parseDouble(a[from + 2]));
    }

    private static void announce(String message) {
        if (message != null) {
            System.out.println(message);
        }
    }

    private static void show(CraftPlayer player) {
        String name = player.getName();
        for (int slot = 0; slot < 9; slot++) {
            ItemStack item = player.getInventory().getItem(slot);
            if (item != null) {
                List<String> lore = item.getItemMeta().getLore();
                System.out.println(name + " slot " + slot + ": " + item.getType() + " " + item.getItemMeta().getDisplayName()
                        + (lore == null ? "" : " " + lore));
            }
        }
        Objective sidebar = player.getScoreboard().getObjective(DisplaySlot.SIDEBAR);
        System.out.println(name + " sidebar: " + sidebar.getDisplayName());
        sidebar.getScores().entrySet().stream()
                .sorted(Collections.reverseOrder(Map.Entry.comparingByValue()))
                .forEach(line -> System.out.println(name + " sidebar " + line.getValue() + ": " + line.getKey()));
    }
}
