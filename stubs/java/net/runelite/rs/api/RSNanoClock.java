/*
 * Stand-in for outside code: the RuneLite injected-API view of the nano-time frame clock.
 */
package net.runelite.rs.api;

public interface RSNanoClock extends RSClock {

	long getLastTimeNano();

	void setLastTimeNano(long lastTimeNano);
}
