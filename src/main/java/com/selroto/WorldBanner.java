package com.selroto;

/**
 * A fading two-line banner (bold title over a regular line) that fades in, holds, and fades out across
 * the top of the view.
 */
public final class WorldBanner {

    private WorldBanner() {}

    public static final int ITEM = -2;

    private static final long FADE_IN = 300, HOLD = 4700, FADE_OUT = 600; // ms
    private static String title, line;
    private static long shownAt;

    /** Show (or re-show) the banner. */
    public static void show(String title, String line) {
        // Re-showing replaces the text and restarts the whole fade from zero.
        WorldBanner.title = title;
        WorldBanner.line = line;
        shownAt = System.currentTimeMillis();
    }

    /** Draw the current banner, if any. No-op when idle. */
    public static void draw(Client client) {
        if (title == null) return;
        long age = System.currentTimeMillis() - shownAt;
        // After 5600 ms in total, the text is cleared so later draws return at once.
        if (age >= FADE_IN + HOLD + FADE_OUT) { title = line = null; return; }
        // fade in, hold, fade out
        double fade = age < FADE_IN ? age / (double) FADE_IN
                : age < FADE_IN + HOLD ? 1
                : 1 - (age - FADE_IN - HOLD) / (double) FADE_OUT;
        // Clamped so rounding at the phase boundaries can't yield alpha outside 0..255.
        int a = (int) Math.round(Math.max(0, Math.min(1, fade)) * 255);
        int viewW = client.isResized() ? Client.canvasWidth : 512;
        // The widest line plus 60 px of padding, but never wider than the view less 8 px.
        int w = Math.min(Math.max(client.newBoldFont.getTextWidth(title), client.newRegularFont.getTextWidth(line)) + 60,
                viewW - 8);
        int x = (viewW - w) / 2;
        // Offset up to 10 px upward when faint. It rises again while fading out.
        int slide = (int) Math.round((1 - fade) * 10);            // slides in from above as it fades in
        int h = 44, y = 26 - slide;
        // a dark translucent panel with a light violet outer rim and a darker violet inner rim

        Rasterizer2D.drawTransparentBox(x, y, w, h, 0x1E1830, a * 225 / 255);
        // The panel peaks at alpha 225 so it stays translucent. The rims use the full fade alpha.
        Rasterizer2D.drawRectangle(x, y, w, h, 0xB89CFF, a);
        Rasterizer2D.drawRectangle(x + 1, y + 1, w - 2, h - 2, 0x5A4790, a);
        // bold orange title, white subtitle
        client.newBoldFont.drawCenteredString(title, viewW / 2, 18 + 26 - slide, 0xFF981F, 0, a);
        client.newRegularFont.drawCenteredString(line, viewW / 2, 18 + 44 - slide, 0xFFFFFF, 0, a);
    }
}
