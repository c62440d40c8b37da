package com.selroto.engine.impl;

import com.selroto.Client;

import osv.awt.event.MouseEvent;
import osv.awt.event.MouseListener;
import osv.awt.event.MouseMotionListener;
import osv.awt.event.MouseWheelEvent;
import osv.awt.event.MouseWheelListener;

/**
 * The canvas's mouse listener. Events arrive on the platform's thread; the client takes what they
 * left once per cycle with {@link #cycle()}: clickMode3 is then 1 for a left and 2 for a right
 * press that happened since the last cycle, at saveClickX/saveClickY. A drag with the middle
 * button held turns the camera.
 */
public class MouseHandler implements MouseListener, MouseMotionListener, MouseWheelListener {

	public static volatile int mouseX = -1, mouseY = -1;
	/** 1 while the left button is held, 2 while the right one is. */
	public static volatile int clickMode2;
	public static int clickMode3, saveClickX, saveClickY;
	/** Wheel notches since the last cycle: negative is up or zoom in. */
	public static int wheelRotation;
	private static volatile int clickMode1, clickX, clickY, pendingWheel;

	/** Hands what arrived since the last cycle to the client's logic. */
	public static synchronized void cycle() {
		clickMode3 = clickMode1;
		saveClickX = clickX;
		saveClickY = clickY;
		clickMode1 = 0;
		wheelRotation = pendingWheel;
		pendingWheel = 0;
	}

	private static int mode(MouseEvent e) {
		return e.getButton() == MouseEvent.BUTTON3 ? 2 : e.getButton() == MouseEvent.BUTTON1 ? 1 : 0;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		synchronized (MouseHandler.class) {
			mouseX = e.getX();
			mouseY = e.getY();
			clickMode2 = mode(e);
			if (clickMode2 != 0) {
				clickMode1 = clickMode2;
				clickX = mouseX;
				clickY = mouseY;
			}
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		clickMode2 = 0;
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		if ((e.getModifiersEx() & MouseEvent.BUTTON2_DOWN_MASK) != 0) {
			Client.turnCamera((mouseX - e.getX()) * 2, (e.getY() - mouseY) * 2);
		}
		mouseX = e.getX();
		mouseY = e.getY();
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		mouseX = e.getX();
		mouseY = e.getY();
	}

	@Override
	public synchronized void mouseWheelMoved(MouseWheelEvent e) {
		synchronized (MouseHandler.class) {
			mouseX = e.getX();
			mouseY = e.getY();
			pendingWheel += e.getWheelRotation();
		}
	}
}
