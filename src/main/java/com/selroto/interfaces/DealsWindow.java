/*
 * Builds the donation deals window 52400, with four tab buttons on the left and a scrolling list
 * 52420 of 30 deal rows on the right. Each row has a title, a subline, a progress bar coloured
 * BAR, two further texts and a divider. One item container runs down beside all the rows.
 */
package com.selroto.interfaces;

import com.selroto.RSInterface;
import com.selroto.TextDrawingArea;

/** Donation deals panel. */
public class DealsWindow extends RSInterface {

    public static final int ID = 52400;

    private static final int PANEL = 0x2A2140;
    private static final int LINE = 0x2B8C99;
    private static final int MUTED = 0xA59DBD;
    private static final int TEXT = 0xE6DEFF;
    private static final int GOLD = 0xFF981F;
    private static final int BAR = 0xB89CFF;

    private static final int ROWS = 30;
    private static final int ROW_H = 54;
    private static final int TABS = 4;

    public static void widget(TextDrawingArea[] tda) {
        RSInterface root = addInterface(ID);
        addRectangle(52401, 472, 285, PANEL, 0, true);
        addText(52402, "Donation Deals", tda, 2, GOLD, false, true);
        addText(52403, "", tda, 1, TEXT, false, true);
        addRectangle(52404, 462, 1, LINE, 0, true);
        addRectangle(52405, 1, 246, LINE, 0, true);

        /* Tab buttons. */
        for (int t = 0; t < TABS; t++) {
            textButton(52410 + t, "", "View", tda, 1, 0xC9A7FF, 118, 24);
        }
        addText(52415, "", tda, 0, MUTED, false, true);

        // Fourteen children: eight fixed ones, the four tabs in slots 8-11, then 52415 and the
        // list.
        setChildren(14, root);
        setBounds(15107, 15, 5, 0, root);
        setBounds(52401, 22, 12, 1, root);
        setBounds(15210, 474, 14, 2, root);
        setBounds(15211, 474, 14, 3, root);
        setBounds(52402, 30, 15, 4, root);
        setBounds(52403, 175, 16, 5, root);
        setBounds(52404, 27, 34, 6, root);
        setBounds(52405, 152, 40, 7, root);
        int c = 8;
        for (int t = 0; t < TABS; t++) {
            // Tabs sit 30 pixels apart, at y 42, 72, 102 and 132.
            setBounds(52410 + t, 28, 42 + t * 30, c++, root);
        }
        setBounds(52415, 32, 166, c++, root);
        setBounds(52420, 156, 38, c++, root);

        RSInterface list = addInterface(52420);
        list.width = 314;
        list.height = 256;
        // Thirty rows of 54 pixels give a scrollMax of 1620 behind a 256-pixel view.
        list.scrollMax = ROWS * ROW_H;

        /* Item column beside the rows. */
        addContainer(52421, 1, ROWS, 0, ROW_H - 32, false, true, false, new String[] {});
        // Child 0 is the item column, whose spacing argument ROW_H - 32 = 22 follows any change to
        // ROW_H. Each row adds six children, so there are 30 * 6 + 1 = 181 slots, and k starts at
        // 1.
        setChildren(ROWS * 6 + 1, list);
        setBounds(52421, 2, 6, 0, list);

        int k = 1;
        for (int row = 0; row < ROWS; row++) {
            // Example: row 1 has y = 54, so its title sits at 56, its bar at 85 and its divider at
            // 107, the last pixel of that row's 54-pixel band.
            int y = row * ROW_H;
            // Each id family has a stride of 30 (52430, 52460, up to 52580), equal to ROWS, so
            // raising ROWS would make the families overlap.
            addText(52430 + row, "", tda, 1, TEXT, false, true);
            addText(52460 + row, "", tda, 0, MUTED, false, true);
            addProgressBar(52490 + row, 0.0, 150, 8, "");
            interfaceCache[52490 + row].textColor = BAR;
            addText(52520 + row, "", tda, 0, TEXT, false, true);
            addText(52550 + row, "", tda, 0, 0xFFC94A, false, true);
            addRectangle(52580 + row, 292, 1, LINE, 0, true);              // row divider
            setBounds(52430 + row, 40, y + 2, k++, list);
            setBounds(52460 + row, 40, y + 17, k++, list);
            setBounds(52490 + row, 40, y + 31, k++, list);
            setBounds(52520 + row, 197, y + 29, k++, list);
            setBounds(52550 + row, 40, y + 41, k++, list);
            setBounds(52580 + row, 0, y + 53, k++, list);
        }
    }
}
