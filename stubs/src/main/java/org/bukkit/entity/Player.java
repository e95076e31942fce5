// Stand-in for Bukkit's Player.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.scoreboard.Scoreboard;

public interface Player extends Entity, CommandSender {

    String getName();

    Location getLocation();

    void playSound(Location location, Sound sound, float volume, float pitch);

    PlayerInventory getInventory();

    void setScoreboard(Scoreboard scoreboard);

    boolean isOnline();
}
