/*
 * Stand-in for outside code: RuneLite's launcher class, of which this project uses only the folder
 * it keeps its files in. Written from the callers here; it is not RuneLite's code.
 */
package net.runelite.client;

import java.io.File;

public class RuneLite {

	/** The folder for saved state, under user.home (GameActivity sets that to the app's files). */
	public static final File RUNELITE_DIR = new File(System.getProperty("user.home"), ".runelite");
}
