package osv.platform;

import java.io.File;

import net.runelite.client.RuneLite;

/**
 * The chat box, movable on the phone.
 *
 * Toggle the move, drag the chat box, toggle again; it stays where it was
 * dropped. dx/dy are an offset from the bottom-left corner, clamped to the
 * game area, and are written to osv_chat.txt when the move is locked in.
 *
 * Everything here is a no-op until {@link #hook} is installed.
 */
public final class ChatBox {
    private ChatBox() {}

    /** Chatbox dimensions. */
    public static final int W = 520;
    public static final int H = 175;

    /** Wrapped around input dispatched to the chat (see Input.wheel). */
    public interface Hook {
        void in();
        void out();
    }
    public static volatile Hook hook;

    /** Offset from the bottom-left. dy 0 sits it at the bottom edge. */
    private static volatile int dx, dy;
    /** Whether a tap should move the chatbox rather than reach the world. */
    private static volatile boolean moving;
    private static volatile boolean loaded;

    /** Horizontal offset for the chat pass. */
    public static int dx() {
        // Until a hook is installed the offset is 0 and nothing is read from disk.
        Hook h = hook; if (h == null) return 0;
        load();
        int gw = Screen.gameWidth();
        // Clamped to 0..gw-W. For example, gw 800 turns a stored dx of 500 into 280. If gw is 0 or
        // less, or narrower than W, the result is 0.
        return gw <= 0 ? 0 : Math.max(0, Math.min(dx, gw - W));
    }

    /** Vertical offset for the chat pass (never pushes it off the top). */
    public static int dy() {
        Hook h = hook; if (h == null) return 0;
        load();
        int gh = Screen.gameHeight();
        // The offset is 0 or negative (upward), down to -(gh-H). For example, gh 500 allows
        // -325..0.
        return gh <= 0 ? 0 : Math.max(-(gh - H), Math.min(dy, 0));
    }

    /** True while a tap moves the chatbox instead of reaching the world. */
    public static boolean moving() { return moving; }

    /** The move switch: arms the move, and on the second press locks it in. */
    public static void toggle() {
        if (hook == null) return;
        // The lock branch stores the clamped offsets before saving, so the file holds what is
        // drawn.
        moving = !moving;
        if (moving) {
            Screen.toast("Drag the chat box where you want it, then tap Chat again");
        } else {
            // Locking: apply clamp and persist.
            dx = dx(); dy = dy(); save();
            Screen.toast((dx == 0 && dy == 0) ? "Chat box back in its corner"
                                              : "Chat box placed");
        }
    }

    /**
     * Moves the chatbox by a finger delta.
     */
    public static void drag(int ddx, int ddy) {
        // Starting from the clamped value means a drag back from past an edge moves the box at
        // once, with no overshoot to work off first.
        dx = dx() + ddx;
        dy = dy() + ddy;
        // Apply the same clamp the renderer uses so the stored offset matches
        // what is drawn (e.g. a drag that pushes past the right edge locks at the edge).
        dx = dx(); dy = dy();
        changed();
    }

    /**
     * Whether a tap at full-canvas pixel (x,y) lands on the chatbox.
     * `canvasH` is the current full canvas height in pixels (the chat is
     * bottom-anchored at the canvas bottom).
     */
    public static boolean on(int x, int y, int canvasH) {
        // The top is the canvas bottom minus H plus dy. For example, canvasH 600 and dy -100 cover
        // rows 325..499.
        int sx0 = dx(), sy0 = canvasH - H + dy();
        return x >= sx0 && x < sx0 + W && y >= sy0 && y < sy0 + H;
    }

    /** Hands the current placement to the platform. */
    private static void changed() { Platform p = Screen.P; if (p != null) p.chatMoved(dx, dy); }

    private static File file() { return new File(RuneLite.RUNELITE_DIR, "osv_chat.txt"); }
    private static void load() {
        // loaded is set before the read, so a failed read is not retried and the offset stays 0,0.
        if (loaded) return; loaded = true;
        try {
            // The file holds "dx,dy" as text, such as "40,-120". A missing file, a missing comma
            // or a non-number resets both to 0.
            String[] v = new String(Compat.readAllBytes(file().getPath()), "UTF-8").trim().split(",");
            dx = Integer.parseInt(v[0].trim()); dy = Integer.parseInt(v[1].trim());
        } catch (Exception ex) { dx = dy = 0; }
        changed();
    }
    /**
     * A failed write is only printed; the platform is still told of the placement.
     */
    private static void save() { try { Compat.write(file().getPath(), (dx + "," + dy).getBytes("UTF-8")); } catch (Exception ex) { ex.printStackTrace(); } changed(); }
}
