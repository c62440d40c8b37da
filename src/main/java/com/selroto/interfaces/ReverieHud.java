/*
 * Builds two interfaces from widget: a small text panel near the top left and a forge panel with
 * six text lines and four buttons. Each builder registers its interface id and creates every child
 * component under its own id. It then sets the child count and places each child with setBounds,
 * using a running slot index c. The count passed to setChildren must equal the number of setBounds
 * calls that follow it.
 */
package com.selroto.interfaces;

import com.selroto.RSInterface;
import com.selroto.TextDrawingArea;

public class ReverieHud extends RSInterface {

    /** Compact top-left panel: a title and a few text lines. */
    public static final int HUD = 46150;
    private static final int HUD_LINES = 5;

    /** Forge panel, laid out on the same shell as ReverieWindow. */
    public static final int FORGE = 46170;
    private static final int FORGE_LINES = 6;

    public static void widget(TextDrawingArea[] tda) {
        hud(tda);
        forge(tda);
    }

    private static void forge(TextDrawingArea[] tda) {
        RSInterface rsi = addInterface(FORGE);

        /* same inner panel as ReverieWindow */
        addRectangle(46171, ReverieWindow.INSIDE_W, ReverieWindow.INSIDE_H,
                ReverieWindow.INSIDE, 0, true);
        addText(46172, "The Ancient Forge", tda, 2, 0xFF981F, false, true);
        for (int i = 0; i < FORGE_LINES; i++)
            addText(46173 + i, "", tda, 1, i == 1 ? 0xFFD27F : 0xECE8F6, false, true);

        textButton(46180, "[ - fewer ]", "Offer one set fewer", tda, 2, 0xC9A7FF, 80, 20);
        textButton(46181, "[ more + ]", "Offer one set more", tda, 2, 0xC9A7FF, 80, 20);
        textButton(46182, "Light the forge", "Light the forge", tda, 2, 0x8FC485, 120, 20);
        textButton(46183, "Close", "Close", tda, 2, 0xFF981F, 50, 20);

        // Five fixed children (the three shared ids, the inner panel and the title), FORGE_LINES
        // lines and four buttons: 5 + 6 + 4 = 15 slots.
        setChildren(5 + FORGE_LINES + 4, rsi);
        int c = 0;
        // These first four children sit at the same offsets as in ReverieWindow, so both windows
        // share one frame.
        setBounds(15107, 15, 5, c++, rsi);
        setBounds(46171, 22, 12, c++, rsi);
        setBounds(15210, 474, 14, c++, rsi);
        setBounds(15211, 474, 14, c++, rsi);
        setBounds(46172, 195, 13, c++, rsi);
        // Lines are 26px apart starting at y 50, so the sixth sits at y 180 and the buttons at y
        // 216 stay below it.
        for (int i = 0; i < FORGE_LINES; i++)
            setBounds(46173 + i, 40, 50 + i * 26, c++, rsi);
        setBounds(46180, 40, 216, c++, rsi);
        setBounds(46181, 160, 216, c++, rsi);
        setBounds(46182, 40, 276, c++, rsi);
        setBounds(46183, 200, 276, c++, rsi);
    }

    private static void hud(TextDrawingArea[] tda) {
        RSInterface rsi = addInterface(HUD);

        /* dark translucent panel + outline */
        addRectangle(46151, 214, 84, 0x15121F, 90, true);
        // Same size and spot as 46151 but not filled, so it draws the outline over the filled
        // panel.
        addRectangle(46152, 214, 84, 0x6B4F9E, 0, false);

        addText(46153, "The Reverie Trials", tda, 1, 0xC9A7FF, false, true);
        for (int i = 0; i < HUD_LINES; i++)
            addText(46154 + i, "", tda, 0, i == 0 ? 0xFF981F : 0xECE8F6, false, true);

        int c = 0;
        // Two rectangles, the title and HUD_LINES lines: 2 + 1 + 5 = 8 slots.
        setChildren(2 + 1 + HUD_LINES, rsi);
        setBounds(46151, 6, 6, c++, rsi);
        setBounds(46152, 6, 6, c++, rsi);
        setBounds(46153, 12, 9, c++, rsi);
        // Lines are 12px apart from y 25, so the fifth lands at y 73, inside the 84px panel that
        // spans y 6 to 90.
        for (int i = 0; i < HUD_LINES; i++)
            setBounds(46154 + i, 12, 25 + i * 12, c++, rsi);
    }
}
