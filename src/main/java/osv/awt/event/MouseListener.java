package osv.awt.event;

/** Only presses and releases are dispatched; the other AWT callbacks are kept as no-ops. */
public interface MouseListener {

	void mousePressed(MouseEvent e);

	void mouseReleased(MouseEvent e);

	default void mouseClicked(MouseEvent e) {
	}

	default void mouseEntered(MouseEvent e) {
	}

	default void mouseExited(MouseEvent e) {
	}
}
