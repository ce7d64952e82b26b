// Stand-in for the Bukkit server API: runs timer tasks on the server's ticks (20 a second) until they
// are cancelled, and async tasks on other threads.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

    private final List<BukkitTask> timers = new ArrayList<>();
    private final ExecutorService async = Executors.newCachedThreadPool();
    private long currentTick;

    /** Runs the task after delay ticks, then every period ticks. */
    public BukkitTask runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period) {
        BukkitTask scheduled = new BukkitTask(task, currentTick + delay, period);
        timers.add(scheduled);
        return scheduled;
    }

    public BukkitTask runTaskAsynchronously(JavaPlugin plugin, Runnable task) {
        async.execute(task);
        return new BukkitTask(task, currentTick, 0);
    }

    /** One server tick: runs the timer tasks that are due. */
    public void tick() {
        currentTick++;
        timers.removeIf(BukkitTask::isCancelled);
        for (BukkitTask timer : new ArrayList<>(timers)) {
            if (timer.isCancelled() || timer.nextTick > currentTick) continue;
            timer.task.run();
            timer.nextTick += timer.period;
        }
    }

    /** Takes no more async tasks and waits up to a minute for those running. */
    public void awaitAsync() throws InterruptedException {
        async.shutdown();
        async.awaitTermination(1, TimeUnit.MINUTES);
    }
}
