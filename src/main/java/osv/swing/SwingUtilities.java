/*
 * Event-thread helpers built on the screen's post queue: invokeLater queues the task through
 * Screen.post, while invokeAndWait runs it at once on the caller's thread.
 */
package osv.swing;

import osv.awt.Component;
import osv.awt.Window;
import osv.awt.event.MouseEvent;
import osv.platform.Screen;

public class SwingUtilities {

    public static void invokeLater(Runnable r) {
        Screen.post(r);
    }

    public static void invokeAndWait(Runnable r) {
        r.run();
    }

    /**
     * Buttons map as BUTTON1 left, BUTTON2 middle and BUTTON3 right.
     */
    public static boolean isLeftMouseButton(MouseEvent e) {
        return e.getButton() == MouseEvent.BUTTON1;
    }

    public static boolean isRightMouseButton(MouseEvent e) {
        return e.getButton() == MouseEvent.BUTTON3;
    }

    public static boolean isMiddleMouseButton(MouseEvent e) {
        return e.getButton() == MouseEvent.BUTTON2;
    }

    public static Window getWindowAncestor(Component c) {
        return null;
    }

    /**
     * Reports false whatever thread calls it.
     */
    public static boolean isEventDispatchThread() {
        return false;
    }
}
