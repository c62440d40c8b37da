/*
 * Builds break-down window 63800: a panel with Craft and Break down header buttons, a column band,
 * scroll layer 63812 of tick rows and, below it, a status line plus tick-all and break-down
 * buttons. The root gets 17 children through a running index c. The list gets its 10 stripe
 * rectangles first and then three children per row, so in child order the stripes come before all
 * row texts.
 */
package com.selroto.interfaces;

import com.selroto.RSInterface;
import com.selroto.TextDrawingArea;

/**
 * Bulk break-down board: every set piece in the pack as a tick-row with
 * its tier and Dreamshard yield, a tick/untick-all button and a break-down
 * button.
 */
public class BreakDownWindow extends RSInterface {

    public static final int ID = 63800;

    static final int PANEL = 0x2A2140;
    static final int BAR = 0x3A2D5C;
    static final int LINE = 0x2B8C99;
    static final int HEAD = 0x7FD8BE;
    static final int STRIPE = 0x2E2448;
    static final int GOLD = 0xFF981F;
    static final int TEXT = 0xE6DEFF;
    static final int MUTED = 0xA59DBD;

    private static final int ROWS = 20;
    private static final int ROW_H = 20;

    public static void widget(TextDrawingArea[] tda) {
        RSInterface rsi = addInterface(ID);

        addRectangle(63801, 472, 285, PANEL, 0, true);
        addText(63802, "Dream Crafting", tda, 2, GOLD, false, true);
        textButton(63803, "Craft", "Craft gear", tda, 0, MUTED, 70, 18);
        textButton(63804, "<col=ffffff>Break down", "Break down set pieces for Dreamshards", tda, 0, TEXT, 80, 18);
        addRectangle(63805, 464, 1, LINE, 0, true);                 // header rule
        addText(63806, "Set pieces in your pack that break down. Click a row to tick or untick it.", tda, 0, MUTED, false, true);
        addRectangle(63807, 460, 18, BAR, 0, true);                 // column band
        addText(63808, "Piece", tda, 0, HEAD, false, true);
        addText(63809, "Tier", tda, 0, HEAD, false, true);
        addText(63810, "Dreamshards", tda, 0, HEAD, false, true);

        /* status line + controls below the scrolled list */
        addText(63883, "", tda, 0, TEXT, false, true);
        textButton(63882, "", "Tick or untick every row", tda, 0, TEXT, 80, 22);
        textButton(63881, "", "Break down the ticked pieces", tda, 1, 0xFF8FA8, 110, 24);
        setChildren(17, rsi);
        int c = 0;
        setBounds(15107, 15, 5, c++, rsi);
        setBounds(63801, 22, 12, c++, rsi);
        setBounds(15210, 474, 14, c++, rsi);
        setBounds(15211, 474, 14, c++, rsi);
        setBounds(63802, 30, 15, c++, rsi);
        setBounds(63803, 300, 14, c++, rsi);
        setBounds(63804, 374, 14, c++, rsi);
        setBounds(63805, 27, 35, c++, rsi);
        setBounds(63806, 28, 40, c++, rsi);
        setBounds(63807, 28, 56, c++, rsi);
        setBounds(63808, 34, 59, c++, rsi);
        setBounds(63809, 320, 59, c++, rsi);
        setBounds(63810, 390, 59, c++, rsi);
        // At (28, 76), the list lines its columns up with the headers: the row offsets 6, 292 and
        // 362 plus 28 give 34, 320 and 390, the x of Piece, Tier and Dreamshards.
        setBounds(63812, 28, 76, c++, rsi);
        setBounds(63883, 30, 278, c++, rsi);
        setBounds(63882, 268, 272, c++, rsi);
        setBounds(63881, 356, 271, c++, rsi);

        /* the scrollable row list */
        RSInterface list = addInterface(63812);
        list.width = 444;
        list.height = 190;
        // 20 rows of 20 px plus the 4 px top offset of the row text gives 404.
        list.scrollMax = ROWS * ROW_H + 4;
        setChildren(10 + ROWS * 3, list);
        // The stripes fill odd rows only, at y (2i+1)*20 = 20, 60, ..., 380, shading rows 1, 3,
        // ..., 19 when ROWS is 20. Their count of ten does not follow ROWS.
        for (int i = 0; i < 10; i++) {  // alternating row fills
            final int fill = 63890 + i;
            addRectangle(fill, 444, ROW_H, STRIPE, 0, true);
            setBounds(fill, 0, (2 * i + 1) * ROW_H, i, list);
        }
        int ci = 10;
        for (int i = 0; i < ROWS; i++) {
            // Row i uses ids 63820+i, 63840+i and 63860+i, and each block is 20 ids wide, so ROWS
            // above 20 would run into the next block's ids.
            final int tick = 63820 + i;
            addHoverText(tick, "", "Tick / untick",
                    tda, 1, TEXT, false, true, 440);
            interfaceCache[tick].textHoverColor = 0xFFFFFF;
            clickHeight(tick, ROW_H);
            final int y = i * ROW_H + 4;
            setBounds(tick, 6, y, ci++, list);

            final int tier = 63840 + i;
            addText(tier, "", tda, 0, MUTED, false, true);
            setBounds(tier, 292, y, ci++, list);

            final int cost = 63860 + i;
            addText(cost, "", tda, 0, 0x8FC485, false, true);
            setBounds(cost, 362, y, ci++, list);
        }
    }
}
