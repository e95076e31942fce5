// Stand-in for Bukkit's BukkitScheduler: runs tasks on the server's ticks.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

    private final List<Runnable> tasks = new ArrayList<>();
    private long ticks;

    /**
     * Ignores the plugin; Bukkit cancels a plugin's tasks on disable.
     */
    public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
        long first = ticks + delay;
        tasks.add(() -> {
            if (ticks >= first && (ticks - first) % period == 0) {
                task.run();
            }
        });
        return tasks.size();
    }

    public void tick() {
        ticks++;
        tasks.forEach(Runnable::run);
    }
}
