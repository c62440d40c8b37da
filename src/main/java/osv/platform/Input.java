package osv.platform;

import com.selroto.Client;

import osv.awt.Component;
import osv.awt.event.KeyEvent;
import osv.awt.event.KeyListener;
import osv.awt.event.MouseEvent;
import osv.awt.event.MouseListener;
import osv.awt.event.MouseMotionListener;
import osv.awt.event.MouseWheelEvent;
import osv.awt.event.MouseWheelListener;

/**
 * Injects Android touches into the client as the AWT mouse/key events it polls,
 * so none of the game's input code changes.
 *
 *   tap           left click at the finger
 *   long press    right click at the finger (opens the menu)
 *   drag          on the chat text: scrolls it; in the world viewport: a held
 *                 middle-drag (camera); elsewhere: a held left-drag
 *   two fingers   pinch — wheel notches, read by the client as zoom
 */
public final class Input {
    private Input() {}

    /**
     * Null while no client exists; every dispatcher then returns without sending anything.
     */
    private static Component canvas() { Client c = Client.instance; return c == null ? null : c.canvas; }

    // Phone -> game space, undoing Screen's scale/offset so the click lands
    // under the finger.
    static int gx(float sx) { return Math.round((sx - Screen.offX) / Screen.scale); }
    static int gy(float sy) { return Math.round((sy - Screen.offY) / Screen.scale); }

    // ---- the event plumbing ----

    /**
     * A mouse event at game coords, handed to the canvas's listeners.
     */
    public static void mouse(int id, int gx, int gy, int button) {
        Component c = canvas(); if (c == null) return;
        // Remembered so that endDrag can release at the last point the pointer was sent to.
        lastGX = gx; lastGY = gy;
        long now = System.currentTimeMillis();
        // Only buttons 1 to 3 set a down mask; button 0 sends none.
        int mods = button == MouseEvent.BUTTON1 ? MouseEvent.BUTTON1_DOWN_MASK
                 : button == MouseEvent.BUTTON2 ? MouseEvent.BUTTON2_DOWN_MASK
                 : button == MouseEvent.BUTTON3 ? MouseEvent.BUTTON3_DOWN_MASK : 0;
        // The click count is 1 for presses and releases and 0 for moves and drags.
        MouseEvent e = new MouseEvent(c, id, now, mods, gx, gy,
                (id == MouseEvent.MOUSE_PRESSED || id == MouseEvent.MOUSE_RELEASED) ? 1 : 0,
                /*popupTrigger=*/false, button);
        // An exception from one listener is printed and stops delivery to the remaining listeners
        // for this event.
        try {
            switch (id) {
                case MouseEvent.MOUSE_DRAGGED: for (MouseMotionListener l : c.mouseMotionListeners) l.mouseDragged(e); break;
                case MouseEvent.MOUSE_MOVED:   for (MouseMotionListener l : c.mouseMotionListeners) l.mouseMoved(e);   break;
                case MouseEvent.MOUSE_PRESSED: for (MouseListener l : c.mouseListeners) l.mousePressed(e);  break;
                case MouseEvent.MOUSE_RELEASED:for (MouseListener l : c.mouseListeners) l.mouseReleased(e); break;
            }
        } catch (Exception ex) { ex.printStackTrace(); }
    }

    /** Scroll the wheel at a point — the client reads this as camera zoom. */
    public static void wheel(int gx, int gy, int rotation) {
        Component c = canvas(); if (c == null) return;
        MouseWheelEvent e = new MouseWheelEvent(c, MouseEvent.MOUSE_WHEEL, System.currentTimeMillis(),
                0, gx, gy, 0, false, 0, 3, rotation);
        // The chat hook, if installed, wraps the dispatch.
        ChatBox.Hook h = ChatBox.hook;
        // out runs in finally, so every in is matched even if dispatch throws. Each listener's
        // exception is caught separately, so the rest still get the event.
        if (h != null) h.in();
        try {
            for (MouseWheelListener l : c.mouseWheelListeners) {
                try { l.mouseWheelMoved(e); } catch (Exception ex) { ex.printStackTrace(); }
            }
        } finally { if (h != null) h.out(); }
    }

    // True if the touch lands on the chat text. A drag here scrolls the chat
    // like a mouse wheel; elsewhere in the viewport it moves the camera.
    static boolean onChatText(int gx, int gy) {
        Client c = Client.instance;
        // Only in resized mode, and only while Keyboard.state() is NONE, can a drag scroll the chat.
        if (c == null || !c.isResized() || Keyboard.state() != Keyboard.NONE) return false;
        int gh = Screen.gameHeight();
        // x is measured from the chat box's current horizontal offset, so the test follows a moved
        // box.
        return Keyboard.inChat(gx, gy, gh) && gx - ChatBox.dx() < 494;
    }

    // True while the touch is inside the world viewport. The areas around it —
    // chat panel, tab panel, overhead, open interfaces — are buttons, so a drag
    // there must not turn into a camera pan.
    public static boolean inViewport(int gx, int gy) {
        Client c = Client.instance;
        // Outside resized mode the viewport is a fixed rectangle, 4..515 by 4..337.
        if (c == null || !c.isResized()) return gx >= 4 && gy >= 4 && gx < 516 && gy < 338;
        int gw = Screen.gameWidth(), gh = Screen.gameHeight();
        // The chat exclusion follows the moved chat box through dx and dy.
        if (gx - ChatBox.dx() >= 0 && gx - ChatBox.dx() < 519 && gy - ChatBox.dy() > gh - 170 && gy - ChatBox.dy() < gh) return false;
        if (gx > gw - 250 && gy > gh - 340) return false;
        if (gx > gw - 220 && gy < 180) return false;
        // With an interface open, a box centred in the game area above the chat is excluded.
        if (Client.openInterfaceID > 0 && Math.abs(gx - gw / 2) < 270 && Math.abs(gy - (gh - 170) / 2) < 175) return false;
        return true;
    }

    // ---- the gesture engine ----

    public static float slop = 24f;           // px a touch may wobble before it's a drag
    /** Whether a quick tap may also raise the keyboard. */
    public static boolean tapOpensKeyboard = true;
    private static final int NONE = 0, PENDING = 1, LONG = 2, CAMERA = 3, LDRAG = 4, PINCH = 5, CHATMOVE = 6, CHATSCROLL = 7;

    private static final int CHAT_STEP = 24;   // px of vertical drag per chat-scroll row
    /**
     * Gesture state is static and unsynchronised, shared by a single touch sequence.
     */
    private static int mode = NONE;
    private static float downX, downY, pinchDist;
    private static int lastGX, lastGY, chatScrollY;
    private static Object longPressHandle;

    // Fired when a finger has rested instead of moving: a right-click opens
    // the game's context menu at that point.
    private static final Runnable LONG_PRESS = () -> {
        // By now the finger may have moved past slop, lifted or been joined by a second one. Only
        // a touch still pending becomes a right-click.
        if (mode != PENDING) return;
        mode = LONG;
        Platform p = Screen.P; if (p != null) p.haptic();
        int gx = gx(downX), gy = gy(downY);
        // Press and let go.
        mouse(MouseEvent.MOUSE_PRESSED, gx, gy, MouseEvent.BUTTON3);
        mouse(MouseEvent.MOUSE_RELEASED, gx, gy, MouseEvent.BUTTON3);
    };

    /** First finger down. Starts a possible tap / long-press / drag, or a chat-box move. */
    public static void touchDown(float x, float y) {
        downX = x; downY = y;
        // Move mode grabs the first finger; don't fire a world-click, just let
        // touchMove drag the chatbox offset.
        if (ChatBox.moving()) { mode = CHATMOVE; lastGX = gx(x); lastGY = gy(y); cancelLongPress(); return; }
        mode = PENDING;
        // Move the world pointer to where the finger is.
        mouse(MouseEvent.MOUSE_MOVED, gx(x), gy(y), MouseEvent.NOBUTTON);
        // The previous timer is cancelled before a new one is posted, so at most one long press is
        // pending.
        cancelLongPress();
        // Fires after 420 ms unless a move past slop, a second finger, a lift or a cancel stops it
        // first.
        Platform p = Screen.P; if (p != null)
            longPressHandle = p.postDelayed(LONG_PRESS, 420);
    }

    /** A second finger landed. Starts a pinch-zoom (and ends any drag the first finger started). */
    public static void secondDown(float x1, float y1, float x2, float y2) {
        // Cancelling first means a pinch never also right-clicks.
        cancelLongPress();
        endDrag();                       // release any drag the first finger held
        mode = PINCH;
        // This starting spread is the baseline pinchMove counts notches from.
        pinchDist = (float) Math.hypot(x1 - x2, y1 - y2);
    }

    public static void touchMove(float x, float y) {
        // The first finger's moves are ignored during a pinch.
        if (mode == PINCH) return;
        if (mode == CHATMOVE) {
            // Move mode: slide the chatbox by the finger delta from last frame.
            int gx = gx(x), gy = gy(y);
            // Deltas are in game pixels, converted from phone pixels.
            ChatBox.drag(gx - lastGX, gy - lastGY);
            lastGX = gx; lastGY = gy;
            return;
        }
        // Until the finger moves more than slop phone pixels (24 by default), the touch stays a
        // possible tap or long press.
        if (mode == PENDING && Math.hypot(x - downX, y - downY) > slop) {
            cancelLongPress();
            // The drag is classified and pressed at the down point, not the current one, so the
            // press lands where the finger started.
            int gx = gx(downX), gy = gy(downY);
            if (onChatText(gx, gy)) {
                mode = CHATSCROLL;
                chatScrollY = gy;
            } else if (inViewport(gx, gy)) {
                mode = CAMERA;
                // Middle button drags the camera.
                mouse(MouseEvent.MOUSE_PRESSED, gx, gy, MouseEvent.BUTTON2);
            } else {
                mode = LDRAG;
                mouse(MouseEvent.MOUSE_PRESSED, gx, gy, MouseEvent.BUTTON1);
            }
        }
        if (mode == CHATSCROLL) {
            // Scroll the chat one row per CHAT_STEP px of drag.
            int gy = gy(y);
            // Each full CHAT_STEP of travel sends one notch and moves the baseline. For example, a
            // 60 px drag down sends two -1 notches and leaves 12 px pending. Notches go to the
            // down point, so they keep targeting the chat even if the finger leaves it.
            while (gy - chatScrollY >= CHAT_STEP) { wheel(gx(downX), gy(downY), -1); chatScrollY += CHAT_STEP; }
            while (chatScrollY - gy >= CHAT_STEP) { wheel(gx(downX), gy(downY), +1); chatScrollY -= CHAT_STEP; }
            return;
        }
        if (mode == CAMERA || mode == LDRAG)
            mouse(MouseEvent.MOUSE_DRAGGED, gx(x), gy(y),
                  mode == CAMERA ? MouseEvent.BUTTON2 : MouseEvent.BUTTON1);
    }

    /** Two fingers: their spread maps to wheel notches, which the client reads as zoom. */
    public static void pinchMove(float x1, float y1, float x2, float y2) {
        if (mode != PINCH) return;
        float d = (float) Math.hypot(x1 - x2, y1 - y2);
        // With the default slop the step is 60 phone pixels. For example, spreading from 100 to
        // 230 sends two -1 notches and leaves pinchDist at 220.
        float step = slop * 2.5f;
        // Anchor the zoom where the two fingers are, not where the first touched.
        int gx = gx((x1 + x2) / 2), gy = gy((y1 + y2) / 2);
        while (d - pinchDist > step) { wheel(gx, gy, -1); pinchDist += step; }
        while (pinchDist - d > step) { wheel(gx, gy, +1); pinchDist -= step; }
    }

    public static void touchUp() {
        cancelLongPress();
        if (mode == CHATMOVE) { mode = NONE; return; }   // drag ended; ChatBox already holds the offset
        if (mode == PENDING) {
            // A tap: left click at the finger.
            int gx = gx(downX), gy = gy(downY);
            mouse(MouseEvent.MOUSE_PRESSED, gx, gy, MouseEvent.BUTTON1);
            mouse(MouseEvent.MOUSE_RELEASED, gx, gy, MouseEvent.BUTTON1);
            // A null result leaves the keyboard as it is.
            Boolean kbd = Keyboard.afterTap(gx, gy);
            Platform p = Screen.P;
            // The tap may raise or drop the IME, but only when "tap opens keyboard" is on.
            if (kbd != null && p != null && tapOpensKeyboard) p.keyboard(kbd);
        } else endDrag();
        mode = NONE;
    }

    public static void touchCancel() {
        cancelLongPress();
        // A cancelled touch never clicks; a pending tap is simply dropped.
        if (mode == CHATMOVE) { mode = NONE; return; }
        endDrag(); mode = NONE;
    }

    private static void cancelLongPress() {
        Platform p = Screen.P; if (p != null && longPressHandle != null) p.cancel(longPressHandle);
        longPressHandle = null;
    }

    private static void endDrag() {
        // Releases at the last point sent, since endDrag has no finger position of its own.
        if (mode == CAMERA) mouse(MouseEvent.MOUSE_RELEASED, lastGX, lastGY, MouseEvent.BUTTON2);
        else if (mode == LDRAG) mouse(MouseEvent.MOUSE_RELEASED, lastGX, lastGY, MouseEvent.BUTTON1);
        if (mode == CAMERA || mode == LDRAG) mode = NONE;   // CHATSCROLL holds nothing down
    }

    /** PC mouse: move, so the world cursor follows. */
    public static void mouseMove(float x, float y, int buttonsDown) {
        // Any held button makes the move a drag, and buttonsDown is passed on as the button.
        mouse(buttonsDown == 0 ? MouseEvent.MOUSE_MOVED : MouseEvent.MOUSE_DRAGGED,
              gx(x), gy(y), buttonsDown);
    }

    /** PC mouse button at a screen point: button 1/2/3, pressed or released. */
    public static void mouseButton(float x, float y, int button, boolean pressed) {
        mouse(pressed ? MouseEvent.MOUSE_PRESSED : MouseEvent.MOUSE_RELEASED,
              gx(x), gy(y), button);
    }

    /** PC mouse scroll at a point: the client reads rotation as camera zoom. */
    public static void mouseWheel(float x, float y, int rotation) {
        wheel(gx(x), gy(y), rotation);
    }

    public static void key(int code, char ch) { key(code, ch, 0); }

    public static void key(int code, char ch, int mods) {
        Component c = canvas(); if (c == null) return;
        long now = System.currentTimeMillis();
        // Press, typed (only for a real char), release. mods carries modifier
        // state such as ctrl; 0 for a plain key.
        KeyEvent pressed = new KeyEvent(c, KeyEvent.KEY_PRESSED, now, mods, code, ch);
        // The typed event carries key code 0.
        KeyEvent typed = new KeyEvent(c, KeyEvent.KEY_TYPED, now, mods, KeyEvent.VK_UNDEFINED, ch);
        KeyEvent released = new KeyEvent(c, KeyEvent.KEY_RELEASED, now, mods, code, ch);
        try {
            for (KeyListener l : c.keyListeners) l.keyPressed(pressed);
            // With CHAR_UNDEFINED, arrows and hotkeys send only the press and the release.
            if (ch != KeyEvent.CHAR_UNDEFINED) for (KeyListener l : c.keyListeners) l.keyTyped(typed);
            for (KeyListener l : c.keyListeners) l.keyReleased(released);
        } catch (Exception e) { e.printStackTrace(); }
    }

    /** Raw key event with NO press/release pair — e.g. for holding a modifier
     *  (ctrl on press, ctrl off on release). */
    public static void keyHold(int code, boolean down) {
        Component c = canvas(); if (c == null) return;
        KeyEvent e = new KeyEvent(c, down ? KeyEvent.KEY_PRESSED : KeyEvent.KEY_RELEASED,
                System.currentTimeMillis(), 0, code, KeyEvent.CHAR_UNDEFINED);
        // The modifiers are always 0 here, even while a modifier is held.
        try { for (KeyListener l : c.keyListeners) { if (down) l.keyPressed(e); else l.keyReleased(e); } }
        catch (Exception ex) { ex.printStackTrace(); }
    }

    // ---- toolbar key helpers ----

    public static void typeChar(char ch) {
        // Enter and backspace map to their own keys. An ASCII letter or digit uses its uppercase
        // char as the code, so 'a' sends 65. Space sends VK_SPACE, and anything else sends
        // VK_UNDEFINED with the char kept.
        if (ch == '\n' || ch == '\r') key(KeyEvent.VK_ENTER, '\n');
        else if (ch == '\b') key(KeyEvent.VK_BACK_SPACE, '\b');
        else key(Character.isLetterOrDigit(ch) && ch < 128 ? Character.toUpperCase(ch)
                 : (ch == ' ' ? KeyEvent.VK_SPACE : KeyEvent.VK_UNDEFINED), ch);
    }
    public static void backspace() { key(KeyEvent.VK_BACK_SPACE, '\b'); }
    public static void enter() { key(KeyEvent.VK_ENTER, '\n'); }
    public static void escape() { key(KeyEvent.VK_ESCAPE, (char) KeyEvent.VK_ESCAPE); }
    public static void tab() { key(KeyEvent.VK_TAB, '\t'); }
    public static void arrow(int vk) { key(vk, KeyEvent.CHAR_UNDEFINED); }
}
