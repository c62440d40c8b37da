/*
 * A single server entry whose address and port always come from Configuration, so only the display
 * name varies per constant.
 */
package com.selroto;

public enum Connection
{
	DREAMGROVE("Dreamgrove");

	private final String displayName;

	Connection(String displayName) { this.displayName = displayName; }

	public String getDisplayName() { return displayName; }

	public String getGameAddress() { return Configuration.GAME_ADDRESS; }

	public int getGamePort() { return Configuration.GAME_PORT; }
}
