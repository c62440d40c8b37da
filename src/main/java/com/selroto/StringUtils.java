package com.selroto;

public final class StringUtils {

	private StringUtils() {
	}

	/** One asterisk per character, as the password field shows it. */
	public static String toAsterisks(String text) {
		return "*".repeat(text.length());
	}
}
