/*
 * Holds client-wide constants and flags. The port, channel and build are read once at class load:
 * each comes from a dreamgrove.* system property, else from a dreamgrove.properties resource, else
 * from a default. The server address is read only from a system property.
 */
package com.selroto;

import java.io.InputStream;
import java.util.Properties;

import osv.platform.Res;

public final class Configuration {
	public static final String GAME_ADDRESS = System.getProperty("dreamgrove.server",
			"play.game-server.example");
	/**
	 * Integer.parseInt has no fallback here, so a non-numeric port setting makes class
	 * initialisation throw.
	 */
	public static final int GAME_PORT = Integer.parseInt(buildSetting("port", "43600"));
	public static final String CHANNEL = buildSetting("channel", "live");
	public static final int BUILD = parseBuild(buildSetting("build", "0"));
	public static final String GAME_VERSION = "1.1";
	public static final String SPRITE_FILE_NAME = "main_file_sprites";
	
	public static final Connection CONNECTION = Connection.DREAMGROVE;
	private static int parseBuild(String value) {
		try {
			// Every non-digit is stripped first, e.g. "b1.2" becomes 12. An empty or too-large
			// result goes to the catch and yields 0.
			return Integer.parseInt(value.replaceAll("[^0-9]", ""));
		} catch (Exception ignored) {
			return 0;
		}
	}

	private static String buildSetting(String key, String defaultValue) {
		String systemValue = System.getProperty("dreamgrove." + key);
		// A blank system property counts as absent, so the resource or the default is used
		// instead.
		if (systemValue != null && !systemValue.trim().isEmpty()) {
			return systemValue.trim();
		}
		// The resource is reopened on each call. A missing resource or a failed read gives the
		// default, and a failed read also prints its stack trace.
		try (InputStream input = Res.stream(Configuration.class, "/dreamgrove.properties")) {
			if (input != null) {
				Properties properties = new Properties();
				properties.load(input);
				return properties.getProperty(key, defaultValue).trim();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return defaultValue;
	}
	
	public static final String NAME = "Dreamgrove";
	
	public static final String CACHE_NAME = "DreamgroveCache";
	
	public static final int CLIENT_VERSION = 6;
	
	/**
	 * The current cache version.
	 */
	public static final int CACHE_VERSION = 3;
	
	/**
	 * This is evaluated at class load, so the cache directory lookup runs when Configuration is
	 * first used.
	 */
	static final String CHAR_PATH = Utility.findcachedir() + "Character";
	
	public static boolean CHRISTMAS = false;

    public static boolean DEBUG_MODE = false;

    public static final boolean HALLOWEEN = false;

    public static final boolean EASTER = false;
	
	public static final String[] ANNOUNCEMENT = {
			"Welcome to Dreamgrove"
	};

	static boolean DUMP_INTERFACES = false;


	static boolean CLIENT_DATA = false;
	
	static final int NPC_BITS = 16;
	
	static boolean ENABLE_RSA = true;


}
