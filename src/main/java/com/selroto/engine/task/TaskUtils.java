/*
 * Sleeps the current thread for a given number of milliseconds, does nothing for zero or negative
 * values, and prints interruptions instead of rethrowing them.
 */
package com.selroto.engine.task;

public class TaskUtils {
    public static void sleep(long ms) {
        if (ms <= 0) {
            return;
        }
        // Multiples of ten are split into two sleeps, so 20 sleeps 19 ms and then 1 ms.
        if (0 == ms % 10) {
            try {
                Thread.sleep(ms - 1);
                Thread.sleep(1);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else {
            try {
                Thread.sleep(ms);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
