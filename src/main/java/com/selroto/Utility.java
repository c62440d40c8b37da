package com.selroto;

import java.io.File;

public final class Utility {

	private Utility() {
	}

	/** The synced cache directory, user.home/DreamgroveCache/, ending with a separator. */
	public static String findcachedir() {
		return System.getProperty("user.home") + File.separator + Configuration.CACHE_NAME + File.separator;
	}

	/** Display case for a name: each word starts upper case, underscores become spaces. */
	public static String formatName(String name) {
		char[] chars = name.replace('_', ' ').toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = i == 0 || chars[i - 1] == ' ' ? Character.toUpperCase(chars[i]) : chars[i];
		}
		return new String(chars);
	}
}
