package com.selroto;

import java.time.LocalDate;
import java.util.Random;

import osv.platform.ChatBox;

/**
 * Falling snow for Dreamgrove: flakes drift across the whole window, and snow gradually builds up along
 * a set of interface edges and arcs over several minutes after the player first sees it. December only,
 * toggleable.
 */
public final class WinterSnow {

    private WinterSnow() {}

    private static final int FLAKES = 170;
    private static final float[] fx = new float[FLAKES];
    private static final float[] fy = new float[FLAKES];
    private static final float[] speed = new float[FLAKES];
    private static final float[] drift = new float[FLAKES];   // per-flake sway phase
    private static final int[] size = new int[FLAKES];        // size class: 1, 2, or 3
    private static final Random random = new Random();
    private static long last;

    private static long started;                // when we first drew it this session
    private static final int GROW_MS = 4 * 60 * 1000; // fully grown-in after 4 minutes

    private static final int SHADE = 0xC8D6E8;   // contact shadow under the snow
    private static final int SNOW = 0xF2F7FF;    // near-white, faintly blue, for the snow body
    private static final int ICE = 0xDCEAFA;     // pale blue-white, the hanging chunks

    // snow visible only in December (local date) AND when the player has it toggled on.
    public static boolean on() {
        return Settings.WINTER_SNOW && LocalDate.now().getMonthValue() == 12;
    }

    /** Flip the winter-snow setting. */
    public static void toggle(Client c) { set(c, !Settings.WINTER_SNOW); }

    /** Turn the falling snow on or off, with the ::snowon / ::snowoff confirmation line. */
    public static void set(Client c, boolean on) {
        Settings.WINTER_SNOW = on;
        Settings.save();
        c.pushMessage(on ? "Falling snow is on. Type ::snowoff to turn it off."
                : "Falling snow is off. Type ::snowon to turn it back on.", 0, "", false);
    }
    private static boolean told;                // granted the one-time ::snowoff notice

    /**
     * Restarts the build-up on the next draw. The one-time notice is not repeated because told
     * stays set.
     */
    public static void reset() { started = 0L; }

    public static void draw(Client c) {
        if (!on()) return;
        long now = System.currentTimeMillis();
        if (started == 0L) {
            started = now;
            if (!told) {   // one-time heads-up that it can be turned off
                told = true;
                c.pushMessage("It's snowing in Dreamgrove! Type ::snowoff to turn the falling snow off.", 0, "", false);
            }
        }
        // For example, 2 minutes after start gives grow = 0.5, and every cap and arc is half
        // height.
        float grow = Math.min(1f, (now - started) / (float) GROW_MS); // 0..1 over 4 min

        // snow builds up along the interface edges as it grows
        int w = Client.canvasWidth, h = Client.canvasHeight;
        boolean resized = c.isResized();
        // Nothing builds up for the first 2% of the 4 minutes, about 4.8 s.
        if (grow > 0.02f) {
            int gx0, gx1, gy;
            // Resized mode anchors to the right and bottom canvas edges. Fixed mode uses constant
            // coordinates.
            if (resized) { gx0 = w - 241 + 4; gx1 = w - 241 + 238; gy = h - 336 + 2; }
            else { gx0 = 516 + 4; gx1 = 516 + 238; gy = 168 + 2; }
            cap(gx0, gx1, gy, 9 * grow, 11);
            // a row of six short strips, then one wider strip, following the chatbox offset when resized
            int sy = resized ? (h - 164 + ChatBox.dy()) : 339;
            int sdx = resized ? ChatBox.dx() : 0;
            int[] tabBorders = {5, 71, 137, 203, 269, 335};
            for (int seed : tabBorders) {
                int tx = seed + sdx;
                cap(tx + 2, tx + 56, sy + 144, 5f * grow, seed);
            }
            cap(404 + sdx, 514 + sdx, sy + 144, 5f * grow, 404);
            // resized mode only: one more strip, a large arc and five small arcs
            if (resized) {
                cap(w - 290, w - 290 + 68, 7, 6f * grow, 3);
                int ccx = w - 79, ccy = 81;
                arc(ccx, ccy, 80, 200, 340, 9 * grow);
                int[][] seats = {{-171, 62}, {-171, 98}, {-157, 133}, {-130, 162}, {-161, 19}};
                for (int[] seat : seats) arc(w + seat[0], seat[1], 13, 205, 335, 4 * grow);
            }
        }

        // The first frame gets dt = 0 instead of a jump measured from time zero.
        if (last == 0) last = now;
        // Capped at 0.1 s, so a stalled or hidden window doesn't teleport every flake on the next
        // frame.
        float dt = Math.min(0.1f, (now - last) / 1000f); // seconds since last drawn frame
        last = now;

        for (int i = 0; i < FLAKES; i++) {
            // A speed of 0 marks a slot that has never been spawned. Slots are also recycled once
            // they fall below the bottom or sway more than 10 px past either side.
            if (speed[i] == 0 || fy[i] > h + 4 || fx[i] < -10 || fx[i] > w + 10) {
                fx[i] = random.nextFloat() * w;      // respawn anywhere (first frame fills the screen)...
                // The first spawn scatters flakes over the whole height so the screen starts full.
                // Later respawns enter just above the top edge.
                fy[i] = speed[i] == 0 ? random.nextFloat() * h : -4; // ...then enter from the top
                // bigger flakes are rarer
                size[i] = random.nextInt(10) < 6 ? 1 : (random.nextInt(10) < 7 ? 2 : 3);
                // Size 1 falls at 38..50 px/s and size 3 at 70..82 px/s.
                speed[i] = 22 + size[i] * 16 + random.nextFloat() * 12;   // bigger falls faster (parallax)
                drift[i] = random.nextFloat() * 6.28f;
            }
            fy[i] += speed[i] * dt;
            // Sideways sway peaks at 12 px/s. The period is 2π * 900 ms, about 5.7 s, and each
            // flake's phase is offset.
            fx[i] += (float) Math.sin(now / 900.0 + drift[i]) * 12 * dt;
            int x = (int) fx[i], y = (int) fy[i];
            if (size[i] == 1) {
                fill(x, y, 1, 1, 0xFFFFFF, 200, false);      // specks
            } else {
                // soft round blob, more opaque the bigger it is
                int r = size[i];
                int alpha = 150 + r * 30;
                disc(x, y, r - 1, 0xFFFFFF, alpha);
            }
        }
    }

    /**
     * Round, mounded snow capping one stretch of an edge: a smooth dome broken by little bumps so it reads
     * as drifted snow, not a flat stripe. Deterministic from position and {@code seed} (no shimmer as it is
     * repainted every frame), always piled upward from {@code baseY}.
     */
    private static void cap(int x0, int x1, int baseY, float height, int seed) {
        // Heights below 0.5 would round every column to zero.
        if (height < 0.5f) return;
        for (int x = x0; x <= x1; x++) {
            float t = x - x0;
            float span = Math.max(1, x1 - x0);
            // smooth dome, lifted off the flat edge by a little fixed bump pattern for irregularity
            float p = t / span;
            // The dome ramps up over the first and last eighth of the span. It is flat in between.
            float dome = Math.min(1f, (float) Math.min(p * 8, (1 - p) * 8));            // flat-ish plateau
            // The bump factor ranges from about 0.38 to 1.12, so some columns rise above height.
            float bumpy = 0.75f + 0.25f * (float) Math.sin(x * 0.09 + seed)
                    + 0.12f * (float) Math.sin(x * 0.31 + seed * 2);
            int up = Math.round(height * dome * bumpy);
            if (up <= 0) continue;
            int top = baseY - up;
            fill(x, top, 1, up, SNOW, 255, false);                      // the snow body, opaque
            fill(x, top, 1, 1, 0xFFFFFF, 255, false);                   // crisp crown highlight
            fill(x, baseY, 1, 1, SHADE, 200, false);                    // soft contact shadow at the edge
        }
        // little dribbles/icicle nubs hanging off the underside of the mound
        if (height > 4) {
            // One nub per full 60 px of span. Spans shorter than 60 px get none.
            for (int j = 1; j <= (x1 - x0) / 60; j++) {
                // Stepping by 0.618 with a per-seed offset spreads the nubs along the span without
                // clustering.
                int dx = x0 + (int) ((x1 - x0) * ((j * 0.618 + seed * 0.13) % 1.0));
                // The multiplier is 1..3. For example, height 9 gives nubs of 5, 10 or 15 px plus
                // 3.
                int len = (int) ((height - 4) * ((j + seed) % 3 + 1));  // longer where the drift is deep
                for (int k = 0; k < len + 3; k++) {                     // +3: always a visible nub
                    // Integer division makes the upper half of the nub 3 px wide and the lower
                    // half 1 px.
                    int w = Math.max(0, 1 - (k * 2) / Math.max(1, len + 3));
                    fill(dx - w, baseY + 1 + k, w * 2 + 1, 1, ICE, 230 - k * 12, false);
                }
            }
        }
    }

    /** Snow along an arc: chained dabs that taper toward the ends. */
    private static void arc(int cx, int cy, int r, int a0, int a1, float amount) {
        if (amount < 0.5f) return;
        int da = a1 - a0;
        // Roughly 1.5 dabs per pixel of arc length, with at least 12. For example, r = 80 over
        // 140° gives 293.
        int steps = Math.max(12, (int) (r * Math.toRadians(da) * 1.5));
        for (int s = 0; s <= steps; s++) {
            float fr = s / (float) steps;
            // Screen y grows downward, so angles 200..340 trace the upper side of the circle.
            double ang = Math.toRadians(a0 + da * fr);
            // The pile tapers to nothing over the first and last sixth of the arc.
            float ends = Math.min(1f, (float) Math.min(fr * 6, (1 - fr) * 6));
            float pile = amount * ends * (0.8f + 0.2f * (float) Math.sin(s * 0.7));
            for (float k = 0; k < pile; k++) {      // stack outward, white on the outermost dab
                double d = r + k;
                int px = cx + (int) Math.round(Math.cos(ang) * d);
                int py = cy + (int) Math.round(Math.sin(ang) * d);
                fill(px, py, 2, 2, k + 1 >= pile ? 0xFFFFFF : SNOW, 255, false);
            }
        }
    }

    /** Fill a rect, alpha-blended (0-255). */
    private static void fill(int x, int y, int w, int h, int rgb, int alpha, boolean unused) {
        // Alpha-blends into the shared raster buffer. Nothing is drawn while that buffer is null.
        int[] pixels = Rasterizer2D.pixels;
        final int width = Rasterizer2D.width, height = Rasterizer2D.height;
        if (pixels == null) return;
        // Clip to the buffer before indexing, so shapes partly off-screen (flakes at -4, nubs
        // below an edge) never index outside the array.
        if (x < 0) { w += x; x = 0; }
        if (y < 0) { h += y; y = 0; }
        if (x + w > width) w = width - x;
        if (y + h > height) h = height - y;
        if (w <= 0 || h <= 0) return;
        int a = Math.max(0, Math.min(255, alpha));
        // Blending against 256 - a means even alpha 255 keeps 1/256 of the old pixel. Each channel
        // still stays within 0..255: 255*1 + 255*255 is 255*256, which shifts back to 255.
        int na = 256 - a;
        int sr = ((rgb >> 16) & 0xFF) * a, sg = ((rgb >> 8) & 0xFF) * a, sb = (rgb & 0xFF) * a;
        for (int row = y; row < y + h; row++) {
            int idx = x + row * width;
            for (int col = 0; col < w; col++, idx++) {
                int d = pixels[idx];
                int dr = ((d >> 16) & 0xFF) * na + sr >> 8;
                int dg = ((d >> 8) & 0xFF) * na + sg >> 8;
                int db = (d & 0xFF) * na + sb >> 8;
                pixels[idx] = (dr << 16) | (dg << 8) | db;
            }
        }
    }

    /** A filled, alpha-blended circle via horizontal spans (one fill per row). */
    private static void disc(int cx, int cy, int r, int rgb, int alpha) {
        for (int row = -r; row <= r; row++) {
            // disc receives size - 1 as r, so a size-2 flake is 3 px across and a size-3 flake is
            // 5 px.
            int half = (int) Math.round(Math.sqrt(r * r - row * row + 0.5));
            fill(cx - half, cy + row, half * 2 + 1, 1, rgb, alpha, false);
        }
    }
}
