/*
 * Holds one account's username and password, both fixed at construction. ProfileManager keeps one
 * per login slot and writes both to its properties file.
 */
package com.selroto.profile;

/** A remembered account. */
public class Profile {

	private final String username;
	private final String password;

	public Profile(String username, String password) {
		this.username = username;
		this.password = password;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}
}
