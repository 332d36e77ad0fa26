// Stand-in for the Paper API: a task that the server runs on its ticks.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
    public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
        plugin.getServer().schedule(this, delay, period);
    }
}
