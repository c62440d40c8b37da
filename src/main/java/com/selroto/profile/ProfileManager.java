package com.selroto.profile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import com.selroto.Utility;

/**
 * The four saved-profile slots shown on the login screen; an empty slot is null. They are kept in
 * profiles.properties in the cache directory.
 */
public final class ProfileManager {

	public static final int SLOTS = 4;
	public static List<Profile> profiles = new ArrayList<>(Arrays.asList(new Profile[SLOTS]));

	private ProfileManager() {
	}

	private static File file() {
		return new File(Utility.findcachedir(), "profiles.properties");
	}

	public static void load() {
		Properties p = new Properties();
		try (InputStream in = new FileInputStream(file())) {
			p.load(in);
		} catch (Exception e) {
			return;
		}
		for (int slot = 0; slot < SLOTS; slot++) {
			String name = p.getProperty(slot + ".username");
			profiles.set(slot, name == null ? null : new Profile(name, p.getProperty(slot + ".password", "")));
		}
	}

	/**
	 * Remembers an account after it logged in: its own slot is updated, else the first empty one
	 * is taken; with all four taken nothing changes.
	 */
	public static void store(String username, String password) {
		int free = -1;
		for (int slot = SLOTS - 1; slot >= 0; slot--) {
			Profile p = profiles.get(slot);
			if (p == null) {
				free = slot;
			} else if (p.getUsername().equalsIgnoreCase(username)) {
				free = slot;
				break;
			}
		}
		if (free >= 0) {
			profiles.set(free, new Profile(username, password));
			save();
		}
	}

	/** Empties the profile's slot; the others keep their places. */
	public static void delete(Profile profile) {
		int slot = profiles.indexOf(profile);
		if (slot >= 0) {
			profiles.set(slot, null);
			save();
		}
	}

	private static void save() {
		Properties p = new Properties();
		for (int slot = 0; slot < SLOTS; slot++) {
			Profile profile = profiles.get(slot);
			if (profile != null) {
				p.setProperty(slot + ".username", profile.getUsername());
				p.setProperty(slot + ".password", profile.getPassword());
			}
		}
		file().getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file())) {
			p.store(out, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
