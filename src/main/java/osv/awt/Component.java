package osv.awt;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import osv.awt.event.KeyListener;
import osv.awt.event.MouseListener;
import osv.awt.event.MouseMotionListener;
import osv.awt.event.MouseWheelListener;

/**
 * Holds the listeners that osv.platform.Input hands its events to. The lists are read on the UI
 * thread while the client may add to them.
 */
public class Component {

	public final List<KeyListener> keyListeners = new CopyOnWriteArrayList<>();
	public final List<MouseListener> mouseListeners = new CopyOnWriteArrayList<>();
	public final List<MouseMotionListener> mouseMotionListeners = new CopyOnWriteArrayList<>();
	public final List<MouseWheelListener> mouseWheelListeners = new CopyOnWriteArrayList<>();

	public void addKeyListener(KeyListener l) {
		keyListeners.add(l);
	}

	public void addMouseListener(MouseListener l) {
		mouseListeners.add(l);
	}

	public void addMouseMotionListener(MouseMotionListener l) {
		mouseMotionListeners.add(l);
	}

	public void addMouseWheelListener(MouseWheelListener l) {
		mouseWheelListeners.add(l);
	}
}
