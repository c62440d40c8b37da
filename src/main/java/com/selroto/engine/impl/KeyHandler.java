package com.selroto.engine.impl;

import com.selroto.Client;

import osv.awt.event.KeyEvent;
import osv.awt.event.KeyListener;

/**
 * The canvas's key listener: a press queues its character for {@link #readChar()}; enter, tab,
 * backspace and escape queue 10, 9, 8 and 27; the arrow keys turn the camera. Ctrl is tracked in
 * {@link Client#controlIsDown}.
 */
public class KeyHandler implements KeyListener {

	public static KeyHandler instance;
	private final int[] queue = new int[128];
	private int readIndex, writeIndex;

	public KeyHandler() {
		instance = this;
	}

	/** The next typed character, or -1 when none is waiting. */
	public synchronized int readChar() {
		if (readIndex == writeIndex) {
			return -1;
		}
		int c = queue[readIndex];
		readIndex = readIndex + 1 & 127;
		return c;
	}

	@Override
	public void keyPressed(KeyEvent e) {
		int code = e.getKeyCode();
		if (code == KeyEvent.VK_CONTROL || e.isControlDown()) {
			Client.controlIsDown = true;
		}
		if (code >= KeyEvent.VK_LEFT && code <= KeyEvent.VK_DOWN) {
			Client.turnCamera(code == KeyEvent.VK_LEFT ? 64 : code == KeyEvent.VK_RIGHT ? -64 : 0,
					code == KeyEvent.VK_UP ? 16 : code == KeyEvent.VK_DOWN ? -16 : 0);
		}
		char ch = e.getKeyChar();
		int c = code == KeyEvent.VK_ENTER ? 10 : code == KeyEvent.VK_TAB ? 9
				: code == KeyEvent.VK_BACK_SPACE ? 8 : code == KeyEvent.VK_ESCAPE ? 27
				: ch != KeyEvent.CHAR_UNDEFINED && !e.isControlDown() ? ch : -1;
		if (c > 0) {
			synchronized (this) {
				queue[writeIndex] = c;
				writeIndex = writeIndex + 1 & 127;
			}
		}
	}

	@Override
	public void keyReleased(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_CONTROL || e.isControlDown()) {
			Client.controlIsDown = false;
		}
	}

	@Override
	public void keyTyped(KeyEvent e) {
	}
}
