/*
 * Keeps two client flags in static fields that load() fills from settings.properties in the cache
 * directory and save() writes back. file() rebuilds the path on each call. A missing or unreadable
 * file leaves the defaults in place.
 */
package com.selroto;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * The player's client settings, kept in settings.properties in the cache directory.
 */
public final class Settings {

	public static boolean REMEMBER_ME = true;
	public static boolean WINTER_SNOW = true;

	private Settings() {
	}

	private static File file() {
		return new File(Utility.findcachedir(), "settings.properties");
	}

	/** Reads the saved values; a missing or unreadable file keeps the defaults. */
	public static void load() {
		Properties p = new Properties();
		try (InputStream in = new FileInputStream(file())) {
			p.load(in);
		} catch (Exception e) {
			return;
		}
		// A key absent from the file falls back to the current value, so that flag stays
		// unchanged. A present value other than "true" (in any case) reads as false.
		REMEMBER_ME = Boolean.parseBoolean(p.getProperty("rememberMe", String.valueOf(REMEMBER_ME)));
		WINTER_SNOW = Boolean.parseBoolean(p.getProperty("winterSnow", String.valueOf(WINTER_SNOW)));
	}

	public static void save() {
		Properties p = new Properties();
		p.setProperty("rememberMe", String.valueOf(REMEMBER_ME));
		p.setProperty("winterSnow", String.valueOf(WINTER_SNOW));
		// Creates the cache directory first, so the first save on a fresh machine can open the
		// file.
		file().getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file())) {
			p.store(out, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
