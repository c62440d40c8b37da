/*
 * An immutable pointer event. The constructor stores source, id, time, modifier mask, position,
 * click count and button, and the getters return them as given. isMetaDown combines the button
 * number with the button-3 mask bit, so it reports the right button both on the press and while
 * that button stays held.
 */
package osv.awt.event;

import osv.awt.Component;

/**
 * A pointer event with AWT's ids, button numbers and masks.
 */
public class MouseEvent {

	/**
	 * Ids 501 to 507 cover press, release, move, drag and wheel; the wheel id is the one
	 * MouseWheelEvent is built with.
	 */
	public static final int MOUSE_PRESSED = 501;
	public static final int MOUSE_RELEASED = 502;
	public static final int MOUSE_MOVED = 503;
	public static final int MOUSE_DRAGGED = 506;
	public static final int MOUSE_WHEEL = 507;

	/**
	 * Button numbers for getButton; NOBUTTON (0) marks events that no button produced, such as
	 * wheel events.
	 */
	public static final int NOBUTTON = 0;
	public static final int BUTTON1 = 1;
	public static final int BUTTON2 = 2;
	public static final int BUTTON3 = 3;

	/**
	 * Held-button bits 10 to 12 (1024, 2048, 4096) in the modifier mask, separate from the button
	 * numbers above.
	 */
	public static final int BUTTON1_DOWN_MASK = 1 << 10;
	public static final int BUTTON2_DOWN_MASK = 1 << 11;
	public static final int BUTTON3_DOWN_MASK = 1 << 12;

	private final Component source;
	private final int id, modifiers, x, y, clickCount, button;
	private final long when;

	public MouseEvent(Component source, int id, long when, int modifiers, int x, int y, int clickCount,
			boolean popupTrigger, int button) {
		this.source = source;
		this.id = id;
		this.when = when;
		this.modifiers = modifiers;
		this.x = x;
		this.y = y;
		this.clickCount = clickCount;
		this.button = button;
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

	public int getModifiersEx() {
		return modifiers;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getClickCount() {
		return clickCount;
	}

	public int getButton() {
		return button;
	}

	/** A long press arrives as button 3 and stands for the right button. */
	public boolean isMetaDown() {
		// Either test is enough: a press with button 3 gives true, and so does a drag with button
		// NOBUTTON but mask 4096; button 1 with no mask bit gives false.
		return button == BUTTON3 || (modifiers & BUTTON3_DOWN_MASK) != 0;
	}
}
