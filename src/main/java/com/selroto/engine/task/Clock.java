/*
 * Abstract frame-pacing clock: mark resets the reference time, and wait returns how many logic
 * cycles to run.
 */
package com.selroto.engine.task;

import net.runelite.rs.api.RSClock;

public abstract class Clock implements RSClock {
    public abstract void mark();

    public abstract int wait(int cycleTimeMs, int minimumSleepTimeMs);
}
