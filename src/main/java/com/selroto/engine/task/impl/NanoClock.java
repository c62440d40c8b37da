/*
 * Paces the game loop with System.nanoTime and reports how many fixed-length logic cycles the
 * caller should run after each wait. When unlocked FPS is on and the game state is at least 25, it
 * sleeps only long enough to meet the FPS target, then counts whole cycles elapsed. Otherwise it
 * sleeps until the next scheduled tick and advances the schedule one cycle at a time. Both paths
 * and the getter and setter share lastTimeNano as the cycle reference.
 */
package com.selroto.engine.task.impl;

import com.selroto.Client;
import com.selroto.engine.task.Clock;
import com.selroto.engine.task.TaskUtils;

import net.runelite.rs.api.RSNanoClock;

public class NanoClock extends Clock implements RSNanoClock {
    /**
     * Start time of the previous frame on the unlocked path, used only to work out the
     * frame-target sleep.
     */
    private long lastFrameNano;
    long lastTimeNano = System.nanoTime();

    @Override
    public void mark() {
        this.lastTimeNano = System.nanoTime();
    }

    @Override
    public int wait(int cycleTimeMs, int minimumSleepTimeMs) {
        boolean unlockedFps = Client.instance.isUnlockedFps();
        int maxCycles = 10;
        if (unlockedFps && Client.instance.getRSGameState() >= 25) {
            long sleep;
            long nanoTime = System.nanoTime();
            // If either marker is ahead of the current time, both are resynchronised to now and a
            // single cycle is reported.
            if (nanoTime < this.getLastTimeNano() || nanoTime < this.lastFrameNano) {
                this.lastFrameNano = nanoTime;
                this.setLastTimeNano(nanoTime);
                return 1;
            }
            if (Client.instance.getUnlockedFpsTarget() > 0) {
                sleep = nanoTime - this.lastFrameNano;
                // The target is compared against a nanosecond difference, then converted to whole
                // milliseconds, so any sub-millisecond remainder is dropped.
                sleep = (Client.instance.getUnlockedFpsTarget() - sleep) / 1000000L;
                if (sleep > 0) {
                    try {
                        if (0 == sleep % 10) {
                            Thread.sleep(sleep - 1);
                            Thread.sleep(1);
                        } else {
                            Thread.sleep(sleep);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    nanoTime = System.nanoTime();
                }
            }
            this.lastFrameNano = nanoTime;
            long cycleNanos = 1000000L * cycleTimeMs;
            // With 45 ms elapsed and 20 ms cycles this gives 2, and lastTimeNano moves forward 40
            // ms, so the 5 ms remainder carries into the next call.
            int cycles = (int) ((nanoTime - this.getLastTimeNano()) / cycleNanos);
            this.setLastTimeNano(this.getLastTimeNano() + cycleNanos * cycles);
            // Only the returned count is capped at 10, because lastTimeNano has already moved
            // forward by every elapsed cycle and the excess is not replayed.
            return cycles > maxCycles ? maxCycles : cycles;
        }
        // The code sleeps until lastTimeNano but never less than the minimum. If lastTimeNano is
        // already past, the gap is negative and the minimum is used instead.
        long minimumSleepNanos = 1000000L * minimumSleepTimeMs;
        long waitTime = this.lastTimeNano - System.nanoTime();
        if (waitTime < minimumSleepNanos) {
            waitTime = minimumSleepNanos;
        }
        TaskUtils.sleep(waitTime / 1000000L);
        long nanoTime = System.nanoTime();
        int cycles = 0;
        // Counts at least 1 and at most 10 cycles, adding one cycle length to lastTimeNano for
        // each until it passes the current time.
        while (cycles < 10 && (cycles < 1 || this.lastTimeNano < nanoTime)) {
            ++cycles;
            this.lastTimeNano += cycleTimeMs * 1000000L;
        }
        // When 10 cycles were not enough to catch up, lastTimeNano jumps to now and the remaining
        // backlog is dropped.
        if (this.lastTimeNano < nanoTime) {
            this.lastTimeNano = nanoTime;
        }
        return cycles;
    }

    @Override
    public long getLastTimeNano() {
        return lastTimeNano;
    }

    @Override
    public void setLastTimeNano(long lastTimeNano) {
        this.lastTimeNano = lastTimeNano;
    }
}
