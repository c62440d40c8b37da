/*
 * Identifies the active login screen; LoginRenderer.getScreen compares against it.
 */
package com.selroto.login;

public enum ScreenType {
	MAIN,
	ACCOUNT,
	AVATAR,
	SETTING,
	MESSAGE
}
