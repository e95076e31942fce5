/*
 * Tracks a per-player Mana counter stored in plugins/Mana/mana.yml under the key "<name>.Mana". A
 * once-per-second task changes it by looking at the blocks around each online player, and event
 * handlers change it for sleeping, damage, lava buckets, ender pearls and death. Every change
 * reads the file fresh, adjusts the integer, shows the before and after values in the action bar
 * through sendActionBar, and saves the file again. Losses apply only while the stored value is at
 * least 25. setScoreboard rebuilds a sidebar with the stored Mana and the online player count, and
 * the items command fills the hotbar with named items.
 */
package de.peltalin.manapools;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Formatter;
import java.util.HashMap;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.CommandBlock;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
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
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;

public class Main extends JavaPlugin implements Listener, CommandExecutor {

    Main instance;

    /**
     * Color-coded chat prefix using § formatting codes; noperm is concatenated once when the class
     * loads, so reassigning prefix later does not change noperm.
     */
    public static String prefix = "§3ManaSystem §8» §7";
    public static String noperm = prefix + "§4Keine Rechte!";

    // last use timestamps per player name (sleeping and ender pearls)
    private HashMap<String, Long> cooldowns = new HashMap<String, Long>();

    @Override
    public void onEnable() {
        getLogger().log(Level.INFO, "ManaPools ist nun Aktiviert!");
        instance = this;
        // The items command has to be declared in the plugin descriptor, since getCommand yields
        // null otherwise and setExecutor would then throw during enable.
        getCommand("items").setExecutor(this);
        Bukkit.getServer().getPluginManager().registerEvents(this, this);
        // Runs on the main server thread every 20 ticks after a 20-tick delay, which is about once
        // a second at the normal tick rate; each pass handles every online player independently.
        Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {

            @Override
            public void run() {
                for (Player all : Bukkit.getOnlinePlayers()) {
                    // The file is reloaded for each player, so changes written by the event
                    // handlers or edited by hand between passes are picked up; a missing entry
                    // reads as 0 through getInt.
                    File file = new File("plugins//Mana//mana.yml");
                    YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);
                    // c is the value before this pass and feeds only the message text; the write
                    // re-reads the same key, which gives the same number because cfg is not
                    // touched in between.
                    int c = cfg.getInt(all.getName() + ".Mana");
                        // blue orchid (RED_ROSE with data 1) in the 3x3 area around the player
                        if ((all.getLocation().getBlock().getType() == Material.RED_ROSE && all.getLocation().getBlock().getData() == 1) ||
                                (all.getLocation().subtract(1, 0, 0).getBlock().getType() == Material.RED_ROSE && all.getLocation().subtract(1, 0, 0).getBlock().getData() == 1) ||
                                (all.getLocation().subtract(1, 0, 1).getBlock().getType() == Material.RED_ROSE && all.getLocation().subtract(1, 0, 1).getBlock().getData() == 1) ||
                                (all.getLocation().subtract(0, 0, 1).getBlock().getType() == Material.RED_ROSE && all.getLocation().subtract(0, 0, 1).getBlock().getData() == 1) ||
                                (all.getLocation().add(1, 0, 0).getBlock().getType() == Material.RED_ROSE && all.getLocation().add(1, 0, 0).getBlock().getData() == 1) ||
                                (all.getLocation().add(1, 0, 1).getBlock().getType() == Material.RED_ROSE && all.getLocation().add(1, 0, 1).getBlock().getData() == 1) ||
                                (all.getLocation().add(0, 0, 1).getBlock().getType() == Material.RED_ROSE && all.getLocation().add(0, 0, 1).getBlock().getData() == 1) ||
                                (all.getLocation().subtract(1, 0, 0).add(0, 0, 1).getBlock().getType() == Material.RED_ROSE && all.getLocation().subtract(1, 0, 0).add(0, 0, 1).getBlock().getData() == 1) ||
                                (all.getLocation().subtract(0, 0, 1).add(1, 0, 0).getBlock().getType() == Material.RED_ROSE && all.getLocation().subtract(0, 0, 1).add(1, 0, 0).getBlock().getData() == 1)) {
                            // The branches form one chain, so only the first match applies per
                            // pass. A player standing in a full cauldron with a blue orchid inside
                            // the 3x3 area gets +1, and the cauldron is not drained. Example: with
                            // c = 41 the bar shows 41 +1 = 42 and 42 is stored.
                            sendActionBar(all, "§3ManaPools §8» §e" + formatNumber(c) + " §bMana §8+§a1 §bMana §8= §2§n§l" + formatNumber((c + 1)) + "§r §bMana");
                            all.playSound(all.getLocation(), Sound.BLOCK_NOTE_BELL, 1, 1);
                            cfg.set(all.getName() + ".Mana", cfg.getInt(all.getName() + ".Mana") + 1);
                        } else if (all.getLocation().getBlock().getType() == Material.CAULDRON && all.getLocation().getBlock().getData() == 3) {
                            // Fill levels 3, 2 and 1 each pay out and lower the level by one. A
                            // full cauldron stood in for three passes therefore gives +8, +4 and
                            // +2, 14 in total, and ends empty. Only the player's own block is
                            // checked here, not the 3x3 area.
                            all.getLocation().getBlock().setData((byte) 2);
                            sendActionBar(all, "§3ManaPools §8» §e" + formatNumber(c) + " §bMana §8+§a8 §bMana §8= §2§n§l" + formatNumber((c + 8)) + "§r §bMana");
                            all.playSound(all.getLocation(), Sound.BLOCK_NOTE_BELL, 1, 1);
                            cfg.set(all.getName() + ".Mana", cfg.getInt(all.getName() + ".Mana") + 8);
                        } else if (all.getLocation().getBlock().getType() == Material.CAULDRON && all.getLocation().getBlock().getData() == 2) {
                            all.getLocation().getBlock().setData((byte) 1);
                            sendActionBar(all, "§3ManaPools §8» §e" + formatNumber(c) + " §bMana §8+§a4 §bMana §8= §2§n§l" + formatNumber((c + 4)) + "§r §bMana");
                            all.playSound(all.getLocation(), Sound.BLOCK_NOTE_BELL, 1, 1);
                            cfg.set(all.getName() + ".Mana", cfg.getInt(all.getName() + ".Mana") + 4);
                        } else if (all.getLocation().getBlock().getType() == Material.CAULDRON && all.getLocation().getBlock().getData() == 1) {
                            all.getLocation().getBlock().setData((byte) 0);
                            sendActionBar(all, "§3ManaPools §8» §e" + formatNumber(c) + " §bMana §8+§a2 §bMana §8= §2§n§l" + formatNumber((c + 2)) + "§r §bMana");
                            all.playSound(all.getLocation(), Sound.BLOCK_NOTE_BELL, 1, 1);
                            cfg.set(all.getName() + ".Mana", cfg.getInt(all.getName() + ".Mana") + 2);
                        } else if (all.getLocation().getBlock().getType() == Material.CAULDRON && all.getLocation().getBlock().getData() == 0) {
                                // An empty cauldron only shows a hint and changes nothing; because
                                // it matches before the dead bush branch, standing in one also
                                // spares the player the dead bush loss.
                                sendActionBar(all, "§3ManaPools §8» §4Fülle mit Wasser für §bMana");
                        } else if (((all.getLocation().getBlock().getType() == Material.DEAD_BUSH) ||
                            (all.getLocation().subtract(1, 0, 0).getBlock().getType() == Material.DEAD_BUSH) ||
                            (all.getLocation().subtract(1, 0, 1).getBlock().getType() == Material.DEAD_BUSH) ||
                            (all.getLocation().subtract(0, 0, 1).getBlock().getType() == Material.DEAD_BUSH) ||
                            (all.getLocation().add(1, 0, 0).getBlock().getType() == Material.DEAD_BUSH) ||
                            (all.getLocation().add(1, 0, 1).getBlock().getType() == Material.DEAD_BUSH) ||
                            (all.getLocation().add(0, 0, 1).getBlock().getType() == Material.DEAD_BUSH) ||
                            (all.getLocation().subtract(1, 0, 0).add(0, 0, 1).getBlock().getType() == Material.DEAD_BUSH) ||
                            (all.getLocation().subtract(0, 0, 1).add(1, 0, 0).getBlock().getType() == Material.DEAD_BUSH))
                            && (c >= 25)) {
                            // The dead bush drain applies only when no earlier branch matched and
                            // c is at least 25. With c = 30 the value becomes 24, and later passes
                            // stop draining until it is back at 25 or more.
                            sendActionBar(all, "§3ManaPools §8» §e" + formatNumber(c) + " §bMana §8-§c6 §bMana §8= §2§n§l" + formatNumber((c - 6)) + "§r §bMana");
                            all.playSound(all.getLocation(), Sound.BLOCK_NOTE_SNARE, 1, 1);
                            cfg.set(all.getName() + ".Mana", cfg.getInt(all.getName() + ".Mana") - 6);
                        }
                        // The file is saved on every pass for every online player, even when no
                        // branch changed the value.
                        try {
                            cfg.save(file);
                        } catch (IOException e) {
                            // A failed save is only printed; cfg is discarded at the end of this
                            // iteration, so the change from this pass is not kept.
                            e.printStackTrace();
                        }
                    // Runs after the save so the sidebar reads the value just written.
                    setScoreboard(all);
                }
            }
        }, 20, 20);
    }

    @Override
    public void onDisable() {
        getLogger().log(Level.INFO, "ManaPools ist nun Deaktiviert!");
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        // Console and other non-player senders get a message and true, so Bukkit prints no usage
        // text.
        if (!(sender instanceof Player)) {
            sender.sendMessage(prefix + "§7Nur Spieler können Items erhalten!");
            return true;
        }
        Player p = (Player) sender;

        // Without system.getitems the sender gets noperm; both paths return true.
        if (p.hasPermission("system.getitems")) {
            if (cmd.getName().equalsIgnoreCase("items")) {
                if (args.length == 0) {
                    p.sendMessage(prefix + "§7Benutze §c/items <1,2>");
                    return true;
                } else if (args[0].equalsIgnoreCase("1")) {
                    // Option 1 builds nine single items with display names and writes them into
                    // hotbar slots 0 to 8, replacing whatever was there. The two command-block
                    // items carry lore listing how Mana is gained and lost.
                    ItemStack i1 = new ItemStack(Material.NETHER_STAR, 1);
                    ItemMeta meta1 = i1.getItemMeta();
                    meta1.setDisplayName("§1Schutz Zauber");
                    i1.setItemMeta(meta1);
                    ItemStack i2 = new ItemStack(Material.BLAZE_ROD, 1);
                    ItemMeta meta2 = i2.getItemMeta();
                    meta2.setDisplayName("§eSegnung der Herzen Zauber");
                    i2.setItemMeta(meta2);
                    ItemStack i3 = new ItemStack(Material.BLAZE_POWDER, 1);
                    ItemMeta meta3 = i3.getItemMeta();
                    meta3.setDisplayName("§4Explosions Zauber");
                    i3.setItemMeta(meta3);
                    ItemStack i4 = new ItemStack(Material.GOLDEN_CARROT, 1);
                    ItemMeta meta4 = i4.getItemMeta();
                    meta4.setDisplayName("§bFlug Zauber");
                    i4.setItemMeta(meta4);
                    ItemStack i5 = new ItemStack(Material.GHAST_TEAR, 1);
                    ItemMeta meta5 = i5.getItemMeta();
                    meta5.setDisplayName("§9Unsichtbarkeits Zauber");
                    i5.setItemMeta(meta5);
                    ItemStack i6 = new ItemStack(Material.PACKED_ICE, 1);
                    ItemMeta meta6 = i6.getItemMeta();
                    meta6.setDisplayName("§bEis Zauber");
                    i6.setItemMeta(meta6);
                    ItemStack i7 = new ItemStack(Material.BARRIER, 1);
                    ItemMeta meta7 = i7.getItemMeta();
                    meta7.setDisplayName("§4No Name");
                    i7.setItemMeta(meta7);
                    ItemStack i8 = new ItemStack(Material.COMMAND, 1);
                    ItemMeta meta8 = i8.getItemMeta();
                    meta8.setDisplayName("§aWie bekommt man Mana?");
                    meta8.setLore(Arrays.asList("§8» §7Editiere dein Mana in dem Ordner Mana//mana.yml", "§8» §7Springe in einen Kessel mit Wasser", "§8» §7Stelle dich in einem 3x3 bereich um eine Blaue Orchidee", "§8» §7Schlafe"));
                    i8.setItemMeta(meta8);
                    ItemStack i9 = new ItemStack(Material.COMMAND, 1);
                    ItemMeta meta9 = i9.getItemMeta();
                    meta9.setDisplayName("§cWie verliert man Mana?");
                    meta9.setLore(Arrays.asList("§8» §7Editiere dein Mana in dem Ordner Mana//mana.yml", "§8» §7Bekomme Schaden", "§8» §7Sterbe", "§8» §7Stelle dich in einem 3x3 bereich um einen Toten Busch", "§8» §7Benutze eine Enderperle"));
                    i9.setItemMeta(meta9);
                    p.getInventory().setItem(0, i1);
                    p.getInventory().setItem(1, i2);
                    p.getInventory().setItem(2, i3);
                    p.getInventory().setItem(3, i4);
                    p.getInventory().setItem(4, i5);
                    p.getInventory().setItem(5, i6);
                    p.getInventory().setItem(6, i7);
                    p.getInventory().setItem(7, i8);
                    p.getInventory().setItem(8, i9);
                    p.sendMessage(prefix + "§7Items erhalten!");
                } else if (args[0].equalsIgnoreCase("2")) {
                    // Option 2 writes nine identically named barrier items into slots 0 to 8,
                    // which overwrites the hotbar that option 1 set.
                    ItemStack i1 = new ItemStack(Material.BARRIER, 1);
                    ItemMeta meta1 = i1.getItemMeta();
                    meta1.setDisplayName("§4No Name");
                    i1.setItemMeta(meta1);
                    ItemStack i2 = new ItemStack(Material.BARRIER, 1);
                    ItemMeta meta2 = i2.getItemMeta();
                    meta2.setDisplayName("§4No Name");
                    i2.setItemMeta(meta2);
                    ItemStack i3 = new ItemStack(Material.BARRIER, 1);
                    ItemMeta meta3 = i3.getItemMeta();
                    meta3.setDisplayName("§4No Name");
                    i3.setItemMeta(meta3);
                    ItemStack i4 = new ItemStack(Material.BARRIER, 1);
                    ItemMeta meta4 = i4.getItemMeta();
                    meta4.setDisplayName("§4No Name");
                    i4.setItemMeta(meta4);
                    ItemStack i5 = new ItemStack(Material.BARRIER, 1);
                    ItemMeta meta5 = i5.getItemMeta();
                    meta5.setDisplayName("§4No Name");
                    i5.setItemMeta(meta5);
                    ItemStack i6 = new ItemStack(Material.BARRIER, 1);
                    ItemMeta meta6 = i6.getItemMeta();
                    meta6.setDisplayName("§4No Name");
                    i6.setItemMeta(meta6);
                    ItemStack i7 = new ItemStack(Material.BARRIER, 1);
                    ItemMeta meta7 = i7.getItemMeta();
                    meta7.setDisplayName("§4No Name");
                    i7.setItemMeta(meta7);
                    ItemStack i8 = new ItemStack(Material.BARRIER, 1);
                    ItemMeta meta8 = i8.getItemMeta();
                    meta8.setDisplayName("§4No Name");
                    i8.setItemMeta(meta8);
                    ItemStack i9 = new ItemStack(Material.BARRIER, 1);
                    ItemMeta meta9 = i9.getItemMeta();
                    meta9.setDisplayName("§4No Name");
                    i9.setItemMeta(meta9);
                    p.getInventory().setItem(0, i1);
                    p.getInventory().setItem(1, i2);
                    p.getInventory().setItem(2, i3);
                    p.getInventory().setItem(3, i4);
                    p.getInventory().setItem(4, i5);
                    p.getInventory().setItem(5, i6);
                    p.getInventory().setItem(6, i7);
                    p.getInventory().setItem(7, i8);
                    p.getInventory().setItem(8, i9);
                    p.sendMessage(prefix + "§7Items erhalten!");
                } else {
                    // Any other first argument, such as "3", gets the usage hint; arguments after
                    // the first are ignored.
                    p.sendMessage(prefix + "§7Benutze §c/items <1,2>");
                }
            }
            return true;
        } else {
            p.sendMessage(noperm);
        }
        return true;
    }

    /**
     * "%,8d" pads to at least eight characters with spaces and inserts the default locale's
     * grouping separator; stripping spaces leaves just the number. Example: 42 formats as six
     * spaces plus 42 and returns "42", and 1234567 returns "1,234,567" under an English locale or
     * "1.234.567" under a German one.
     */
    public static String formatNumber(int num) {
        String str = new Formatter().format("%,8d", num).toString();
        return str.replaceAll(" ", "");
    }

    /**
     * Reacts only to the rising edge, when the block's redstone current goes from 0 to above 0.
     */
    @EventHandler
    public void onBlockRedstoneEvent(BlockRedstoneEvent e) {
        Block block = e.getBlock();
        if (e.getOldCurrent() == 0 && e.getNewCurrent() > 0) {
            if (block == null)
                return;


            BlockState state = block.getState();
            if (state == null)
                return;
            if (!(state instanceof CommandBlock))
                return;
            CommandBlock cmb = (CommandBlock) state;
            // Rewrites the stored command text so "&" becomes the § color character and "#"
            // becomes a space, then update() writes the changed state back to the block. Example:
            // "say &aHi#there" becomes "say §aHi there".
            cmb.setCommand(cmb.getCommand().replace("&", "§").replace("#", " "));
            cmb.update();
        }
    }

    @EventHandler
    public void onDisConnect(PlayerQuitEvent e) {
        // The quit and kick handlers are overloads sharing the name onDisConnect; Bukkit picks
        // each one by its event parameter type.
        e.setQuitMessage(prefix + "§7Der Spieler §3" + e.getPlayer().getName() + " §7hat den Server verlassen!");
    }

    @EventHandler
    public void onDisConnect(PlayerKickEvent e) {
        e.setLeaveMessage(prefix + "§7Der Spieler §3" + e.getPlayer().getName() + " §7wurde vom Server gewofen!");
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        e.setJoinMessage(prefix + "§7Der Spieler §3" + e.getPlayer().getName() + " §7hat den Server betreten!");
        // Sets the sidebar right away on join instead of waiting up to a second for the next task
        // pass.
        setScoreboard(e.getPlayer());
    }

    @EventHandler
    public void onSleep(PlayerBedEnterEvent e) throws IOException {
        Player p = e.getPlayer();

        // Shares the cooldowns map with the ender pearl branch of onInteract, so a pearl throw
        // also restarts the 60-second sleep wait, and a bed entry restarts the 1-second pearl
        // wait.
        Long time = System.currentTimeMillis();
        if (cooldowns.containsKey(p.getName())) {
            Long lastuse = cooldowns.get(p.getName());
            // Example: after entering a bed at 0 ms, a try at 30,000 ms is cancelled because 0 +
            // 60,000 > 30,000; a try at 60,000 ms or later passes.
            if (lastuse + (60 * 1000) > time) {
                sendActionBar(p, "§3ManaPools §8» §4Du kannst nicht direkt wieder schlafen gehen...");
                // Cancelling keeps the player out of the bed, and no Mana is added.
                e.setCancelled(true);
                return;
            }
        }
        File file = new File("plugins//Mana//mana.yml");
        YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);
        int c = cfg.getInt(p.getName() + ".Mana");
        sendActionBar(p, "§3ManaPools §8» §e" + formatNumber(c) + " §bMana §8+§a4 §bMana §8= §2§n§l" + formatNumber((c + 4)) + "§r §bMana");
        p.playSound(p.getLocation(), Sound.BLOCK_NOTE_BELL, 1, 1);
        cfg.set(p.getName() + ".Mana", cfg.getInt(p.getName() + ".Mana") + 4);
        // Recorded only for accepted bed entries, so cancelled attempts do not extend the wait.
        cooldowns.put(p.getName(), time);
        // The handler declares IOException, so a failed save propagates out of it instead of being
        // caught here.
        cfg.save(file);
    }

    @EventHandler
    public void onDmg(EntityDamageEvent e) throws IOException {
        // Any damage to a player counts, whatever its cause or amount, and costs 1 Mana when the
        // stored value is at least 25.
        if (e.getEntity() instanceof Player) {
            Player p = (Player) e.getEntity();
            File file = new File("plugins//Mana//mana.yml");
            YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);
            int c = cfg.getInt(p.getName() + ".Mana");
            if (c >= 25) {
                sendActionBar(p, "§3ManaPools §8» §e" + formatNumber(c) + " §bMana §8-§c1 §bMana §8= §2§n§l" + formatNumber((c - 1)) + "§r §bMana");
                p.playSound(p.getLocation(), Sound.BLOCK_NOTE_SNARE, 1, 1);
                cfg.set(p.getName() + ".Mana", cfg.getInt(p.getName() + ".Mana") - 1);
            }
            // Saved even when nothing changed because the value was under 25.
            cfg.save(file);
        }
    }

    @EventHandler
    public void onInteract(PlayerInteractEvent e) throws IOException {
        Player p = e.getPlayer();
        File file = new File("plugins//Mana//mana.yml");
        YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);
        int c = cfg.getInt(p.getName() + ".Mana");
        // Right-clicking a block with a lava bucket in hand costs 3 Mana; the check uses only the
        // action type and the held item type from getMaterial.
        if (e.getAction() == Action.RIGHT_CLICK_BLOCK && e.getMaterial().equals(Material.LAVA_BUCKET)) {
            if (c >= 25) {
                sendActionBar(p, "§3ManaPools §8» §e" + formatNumber(c) + " §bMana §8-§c3 §bMana §8= §2§n§l" + formatNumber((c - 3)) + "§r §bMana");
                p.playSound(p.getLocation(), Sound.BLOCK_NOTE_SNARE, 1, 1);
                cfg.set(p.getName() + ".Mana", cfg.getInt(p.getName() + ".Mana") - 3);
            }
            cfg.save(file);
        } else if ((e.getAction() == Action.RIGHT_CLICK_BLOCK || e.getAction() == Action.RIGHT_CLICK_AIR) && e.getMaterial().equals(Material.ENDER_PEARL)) {
            Long time = System.currentTimeMillis();
            if (cooldowns.containsKey(p.getName())) {
                Long lastuse = cooldowns.get(p.getName());
                // Within 1000 ms of the last recorded use, the handler returns before any change
                // or save. Example: with the last use at 5,000 ms, a click at 5,600 ms is ignored
                // and a click at 6,000 ms is charged.
                if (lastuse + 1000 > time) {
                    return;
                }
            }

            if (c >= 25) {
                sendActionBar(p, "§3ManaPools §8» §e" + formatNumber(c) + " §bMana §8-§c2 §bMana §8= §2§n§l" + formatNumber((c - 2)) + "§r §bMana");
                p.playSound(p.getLocation(), Sound.BLOCK_NOTE_SNARE, 1, 1);
                cfg.set(p.getName() + ".Mana", cfg.getInt(p.getName() + ".Mana") - 2);
            }
            // The timestamp is recorded even when c is under 25 and nothing was deducted.
            cooldowns.put(p.getName(), time);
            cfg.save(file);
        }
    }

    @EventHandler
    public void onDeath(PlayerDeathEvent e) throws IOException {
        Player p = e.getEntity();
        File file = new File("plugins//Mana//mana.yml");
        YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);
        int c = cfg.getInt(p.getName() + ".Mana");
        // Death costs 10; with c = 30 the stored value becomes 20.
        if (c >= 25) {
            sendActionBar(p, "§3ManaPools §8» §e" + formatNumber(c) + " §bMana §8-§c10 §bMana §8= §2§n§l" + formatNumber((c - 10)) + "§r §bMana");
            p.playSound(p.getLocation(), Sound.BLOCK_NOTE_SNARE, 1, 1);
            cfg.set(p.getName() + ".Mana", cfg.getInt(p.getName() + ".Mana") - 10);
        }
        cfg.save(file);
    }

    /**
     * Builds a brand-new scoreboard on each call and assigns it to the player, replacing whatever
     * board they had, so repeated calls every second never pile up old entries.
     */
    public static void setScoreboard(Player p) {

        Scoreboard board = Bukkit.getScoreboardManager().getNewScoreboard();
        Objective obj = board.registerNewObjective("Infos", "Infos");
        File file = new File("plugins//Mana//mana.yml");
        YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);
        int c = cfg.getInt(p.getName() + ".Mana");

        obj.setDisplaySlot(DisplaySlot.SIDEBAR);
        obj.setDisplayName("§8» §7Plugin Infos");

        // Sidebar lines are ordered by score with the highest at the top, so scores 8 down to 0
        // fix the layout. The three blank lines use the different codes §a, §b and §c because each
        // entry name must be distinct to form its own line.
        obj.getScore("§a").setScore(8);

        obj.getScore("§8» §7Mana").setScore(7);
        // The Mana line's text contains the value itself, so a changed value is a new entry;
        // rebuilding the whole board keeps the old line from lingering.
        obj.getScore("§8» §b§l" + formatNumber(c)).setScore(6);

        obj.getScore("§b").setScore(5);

        obj.getScore("§8» §7Spieler").setScore(4);
        // The online player count, formatted the same way as Mana.
        obj.getScore("§8» §a§l" + formatNumber(Bukkit.getOnlinePlayers().size())).setScore(3);

        obj.getScore("§c").setScore(2);

        obj.getScore("§8» §7Developer").setScore(1);
        obj.getScore("§8» §2§lNovaDev & Kestrel").setScore(0);

        p.setScoreboard(board);
    }

    // sends the message via NMS reflection as a GAME_INFO chat packet (action bar)
    public static void sendActionBar(Player player, String message) {
        // The CraftBukkit and server class names are built from this package string, so the
        // lookups succeed only on a server whose internal packages carry exactly that name;
        // elsewhere Class.forName throws and the catch below prints it.
        String protocol = "v1_12_R1";
        // Returns silently for a player who is no longer online, since there is no connection to
        // send on.
        if (!player.isOnline()) {
            return;
        }

        try {
            Class<?> craftPlayerClazz = Class.forName("org.bukkit.craftbukkit." + protocol + ".entity.CraftPlayer");
            Object craftPlayer = craftPlayerClazz.cast(player);

            Class<?> packetPlayOutChatClazz = Class.forName("net.minecraft.server." + protocol + ".PacketPlayOutChat");
            Class<?> packetClazz = Class.forName("net.minecraft.server." + protocol + ".Packet");

            Class<?> chatComponentTextClazz = Class.forName("net.minecraft.server." + protocol + ".ChatComponentText");
            Class<?> iChatBaseComponentClazz = Class.forName("net.minecraft.server." + protocol + ".IChatBaseComponent");
            Class<?> chatMessageTypeClazz = Class.forName("net.minecraft.server." + protocol + ".ChatMessageType");

            Object chatMessageType = null;
            // Picks the enum constant whose toString is GAME_INFO, the chat type shown above the
            // hotbar; if none matches, chatMessageType stays null and is passed to the packet
            // constructor as null.
            for (Object obj : chatMessageTypeClazz.getEnumConstants()) {
                if (obj.toString().equals("GAME_INFO")) {
                    chatMessageType = obj;
                }
            }

            Object chatComponent = chatComponentTextClazz.getConstructor(String.class).newInstance(message);
            // The constructor is looked up by the exact parameter types, the base component
            // interface and the message type enum, so getConstructor throws if the server's packet
            // class lacks that signature.
            Object packet = packetPlayOutChatClazz.getConstructor(iChatBaseComponentClazz, chatMessageTypeClazz).newInstance(chatComponent, chatMessageType);

            // getHandle yields the server-side player object; its playerConnection field holds the
            // connection, and sendPacket is looked up with the base packet class as its declared
            // parameter type.
            Method craftPlayerHandleMethod = craftPlayerClazz.getDeclaredMethod("getHandle");
            Object craftPlayerHandle = craftPlayerHandleMethod.invoke(craftPlayer);
            // getDeclaredField on the handle's runtime class finds the field only when it is
            // declared on that exact class, not when it is inherited.
            Field playerConnectionField = craftPlayerHandle.getClass().getDeclaredField("playerConnection");
            Object playerConnection = playerConnectionField.get(craftPlayerHandle);
            Method sendPacketMethod = playerConnection.getClass().getDeclaredMethod("sendPacket", packetClazz);
            sendPacketMethod.invoke(playerConnection, packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
