// Stand-in for Bukkit's PlayerBedEnterEvent: a player enters a bed, unless it is cancelled.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerBedEnterEvent extends PlayerEvent {

    private boolean cancelled;

    public PlayerBedEnterEvent(Player player) {
        super(player);
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
