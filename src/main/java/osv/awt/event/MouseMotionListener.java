/*
 * Receives pointer moves, with a button held (dragged) or without (moved).
 */
package osv.awt.event;

public interface MouseMotionListener {

	void mouseDragged(MouseEvent e);

	void mouseMoved(MouseEvent e);
}
