/*
 * Stand-in for outside code: the RuneLite injected-API view of the game's frame clock. Nothing
 * here calls through it, so it declares no members.
 */
package net.runelite.rs.api;

public interface RSClock {
}
