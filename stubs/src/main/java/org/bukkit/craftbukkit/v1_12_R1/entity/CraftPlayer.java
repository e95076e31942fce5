// Stand-in for CraftBukkit's CraftPlayer: the server's Player, printing what the player gets.
package org.bukkit.craftbukkit.v1_12_R1.entity;

import net.minecraft.server.v1_12_R1.EntityPlayer;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.scoreboard.Scoreboard;

public class CraftPlayer implements Player {

    private final String name;
    private final EntityPlayer handle;
    private final PlayerInventory inventory = new PlayerInventory();
    private Location location = new Location(0, 64, 0);
    private Scoreboard scoreboard;
    private boolean op;

    public CraftPlayer(String name) {
        this.name = name;
        handle = new EntityPlayer(name);
    }

    public EntityPlayer getHandle() {
        return handle;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Location getLocation() {
        return location.clone();
    }

    public void teleport(Location location) {
        this.location = location;
    }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        System.out.println(name + " sound: " + sound);
    }

    @Override
    public PlayerInventory getInventory() {
        return inventory;
    }

    public Scoreboard getScoreboard() {
        // Null until setScoreboard; CraftBukkit starts every player on the main scoreboard.
        return scoreboard;
    }

    @Override
    public void setScoreboard(Scoreboard scoreboard) {
        this.scoreboard = scoreboard;
    }

    @Override
    public boolean isOnline() {
        return Bukkit.getOnlinePlayers().contains(this);
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    @Override
    public void sendMessage(String message) {
        System.out.println(name + " chat: " + message);
    }

    @Override
    public boolean hasPermission(String permission) {
        // Any permission is granted exactly when the player is op; CraftBukkit checks each
        // permission's default and attachments.
        return op;
    }
}
