/*
 * Receives wheel events carrying their rotation.
 */
package osv.awt.event;

public interface MouseWheelListener {

	void mouseWheelMoved(MouseWheelEvent e);
}
