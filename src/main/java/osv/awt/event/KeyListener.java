/*
 * Receives key presses, releases and typed characters as KeyEvent objects.
 */
package osv.awt.event;

public interface KeyListener {

	void keyPressed(KeyEvent e);

	void keyReleased(KeyEvent e);

	void keyTyped(KeyEvent e);
}
