/*
 * An immutable key event: the constructor stores source, id, time, modifier mask, key code and
 * character once. The getters return them unchanged, and isControlDown reads one bit of the mask.
 */
package osv.awt.event;

import osv.awt.Component;

/**
 * A key event with AWT's ids, modifier mask and VK codes.
 */
public class KeyEvent {

	/**
	 * Event ids 400 to 402 tell a typed character from a press or a release.
	 */
	public static final int KEY_TYPED = 400;
	public static final int KEY_PRESSED = 401;
	public static final int KEY_RELEASED = 402;

	/**
	 * The keyChar value for events that carry no character.
	 */
	public static final char CHAR_UNDEFINED = 0xFFFF;
	/**
	 * Bit 7 of the modifier mask, tested by isControlDown.
	 */
	public static final int CTRL_DOWN_MASK = 128;

	public static final int VK_UNDEFINED = 0;
	public static final int VK_BACK_SPACE = 8;
	public static final int VK_TAB = 9;
	public static final int VK_ENTER = 10;
	public static final int VK_CONTROL = 17;
	public static final int VK_ESCAPE = 27;
	public static final int VK_SPACE = 32;
	public static final int VK_LEFT = 37;
	public static final int VK_UP = 38;
	public static final int VK_RIGHT = 39;
	public static final int VK_DOWN = 40;

	private final Component source;
	private final int id, modifiers, keyCode;
	private final long when;
	private final char keyChar;

	public KeyEvent(Component source, int id, long when, int modifiers, int keyCode, char keyChar) {
		this.source = source;
		this.id = id;
		this.when = when;
		this.modifiers = modifiers;
		this.keyCode = keyCode;
		this.keyChar = keyChar;
	}

	public Component getSource() {
		return source;
	}

	public int getID() {
		return id;
	}

	public long getWhen() {
		return when;
	}

	public int getKeyCode() {
		return keyCode;
	}

	public char getKeyChar() {
		return keyChar;
	}

	/**
	 * The raw mask exactly as given to the constructor, with no bits added or cleared.
	 */
	public int getModifiersEx() {
		return modifiers;
	}

	public boolean isControlDown() {
		// For example, modifiers 128|64 gives true, and 64 alone gives false.
		return (modifiers & CTRL_DOWN_MASK) != 0;
	}
}
