/*
 * Stand-in for outside code: a RuneLite injected-API type that the client's classes implement.
 * Nothing here calls through it, so it declares no members.
 */
package net.runelite.rs.api;

public interface RSBounds {
}
