/*
 * Counts server ticks with a repeating task that fires every tick. On each tick it calls the
 * config and suppressor tick hooks before incrementing the counter, so the first hooks see tick 0.
 */
package dev.huey.ladybug.managers;

import static dev.huey.ladybug.Ladybug.config;
import static dev.huey.ladybug.Ladybug.updateSuppressor;

import dev.huey.ladybug.Ladybug;

import org.bukkit.scheduler.BukkitRunnable;

public class TicksManager {

    int ticksCount = 0;
    TickRunnable tickRunnable = new TickRunnable();

    class TickRunnable extends BukkitRunnable {
        @Override
        public void run() {
            onTick();
            ticksCount ++;
        }
    }

    public int now() { return ticksCount; }

    public TicksManager() {
        tickRunnable.runTaskTimer(Ladybug.instance, 0L, 1L);
    }

    public void onTick() {
        config().onTick();
        updateSuppressor().onTick();
    }
}
