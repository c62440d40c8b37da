/*
 * A wheel event that adds a rotation count to MouseEvent.
 */
package osv.awt.event;

import osv.awt.Component;

public class MouseWheelEvent extends MouseEvent {

	private final int wheelRotation;

	public MouseWheelEvent(Component source, int id, long when, int modifiers, int x, int y, int clickCount,
			boolean popupTrigger, int scrollType, int scrollAmount, int wheelRotation) {
		// The button is fixed at NOBUTTON, so for wheel events isMetaDown depends only on the
		// button-3 mask bit.
		super(source, id, when, modifiers, x, y, clickCount, popupTrigger, NOBUTTON);
		this.wheelRotation = wheelRotation;
	}

	public int getWheelRotation() {
		return wheelRotation;
	}
}
