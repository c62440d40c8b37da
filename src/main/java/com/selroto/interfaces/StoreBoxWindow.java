/*
 * Builds the boxes-and-caskets window, a root interface with 23 slots. Three nested scrolling
 * interfaces hang off it: the box list, the contents table and the bottom item container. Each one
 * is created after its slot has been bound in the root. Every nested interface declares its child
 * count with setChildren and then places its widgets with setBounds. The box list takes its widget
 * ids from rowId and rateId, which split the 80 rows across two id ranges.
 */
package com.selroto.interfaces;

import com.selroto.RSInterface;
import com.selroto.TextDrawingArea;

/** Boxes & caskets window: a scrolling box list on the left, the selected
 *  box's details and contents table on the right, and an item container at
 *  the bottom. */
public class StoreBoxWindow extends RSInterface {

    public static final int ID = 49200;

    /**
     * Each row is 16 px tall, so the list scrolls over 1280 px.
     */
    private static final int ROWS = 80;    // rows in the box list
    private static final int T_ROWS = 40;   // contents rows in the scrollbox
    /**
     * Each row rectangle is 31 px tall, which leaves a 1 px gap between rows at this pitch.
     */
    private static final int T_ROW_H = 32;

    private static final int PANEL = 0x2A2140;
    private static final int LINE = 0x2B8C99;
    private static final int GOLD = 0xFF981F;
    private static final int TEXT = 0xE6DEFF;
    private static final int MUTED = 0xA59DBD;
    private static final int BAR = 0x3A2D5C;
    private static final int HEAD = 0x7FD8BE;
    private static final int LUCK = 0x8FD8FF;
    private static final int PRISM = 0xFF8FD8;

    public static void widget(TextDrawingArea[] font) {
        RSInterface win = addInterface(ID);

        addRectangle(49201, 472, 285, PANEL, 0, true);
        addText(55301, "Boxes & Caskets", font, 2, GOLD, false, true);
        addText(49208, "", font, 0, MUTED, false, true);
        addRectangle(49207, 464, 1, LINE, 0, true);

        // Divider between the box list and the details
        addRectangle(55302, 1, 256, LINE, 0, true);

        // Right: selected box
        addText(49202, "", font, 2, 0xFFFFFF, false, true);
        textButton(55305, "", "Open one from your pack", font, 1, 0x8FC485, 70, 20);
        addText(49300, "", font, 0, MUTED, false, true);   // just under the open button
        addText(49203, "", font, 0, TEXT, false, true);
        addProgressBar(49204, 0.0, 104, 7, "");
        // Sets the colour of the bar just created; the bar has to exist first.
        interfaceCache[49204].textColor = LUCK;
        addText(49205, "", font, 0, TEXT, false, true);
        addProgressBar(49206, 0.0, 104, 7, "");
        interfaceCache[49206].textColor = PRISM;

        // Contents table: a header bar with reward, amount and chance columns
        addRectangle(55303, 292, 16, BAR, 0, true);
        addText(55304, "Reward", font, 0, HEAD, false, true);
        addText(55306, "Amount", font, 0, HEAD, false, true);
        addText(55307, "Chance", font, 0, HEAD, false, true);
        addText(49301, "", font, 1, 0xFFFFFF, false, true);
        addText(49212, "", font, 1, 0xC9A7FF, false, true);
        addText(49213, "", font, 1, 0xC9A7FF, false, true);

        // Slots 0 to 22; the nested box list, contents table and item container take slots 8, 20
        // and 22.
        setChildren(23, win);
        setBounds(15107, 15, 5, 0, win);
        setBounds(49201, 22, 12, 1, win);
        setBounds(15210, 474, 14, 2, win);
        setBounds(15211, 474, 14, 3, win);
        setBounds(55301, 30, 15, 4, win);
        setBounds(49208, 340, 17, 5, win);
        setBounds(49207, 27, 35, 6, win);

        setBounds(55302, 196, 38, 7, win);
        setBounds(49210, 26, 40, 8, win);

        setBounds(49202, 202, 40, 9, win);
        setBounds(55305, 422, 39, 10, win);
        setBounds(49300, 202, 58, 11, win);
        setBounds(49203, 202, 70, 12, win);
        // The bars sit at x = 386, 3 px lower than their text lines at y = 70 and 83.
        setBounds(49204, 386, 73, 13, win);
        setBounds(49205, 202, 83, 14, win);
        setBounds(49206, 386, 86, 15, win);
        setBounds(55303, 202, 96, 16, win);
        setBounds(55304, 240, 98, 17, win);
        setBounds(55306, 372, 98, 18, win);
        setBounds(55307, 418, 98, 19, win);
        setBounds(55310, 202, 113, 20, win);
        setBounds(49301, 202, 243, 21, win);
        setBounds(49302, 202, 258, 22, win);

        RSInterface boxList = addInterface(49210);
        boxList.width = 156;
        boxList.height = 250;
        boxList.scrollMax = ROWS * 16;
        // Two children per row: the clickable name in even slots and the rate text in the odd slot
        // after it.
        setChildren(ROWS * 2, boxList);
        for (int i = 0; i < ROWS; i++) {
            addHoverText(rowId(i), "", "Select", font, 1, TEXT, 0xFFFFFF, false, true, 130);
            // Gives the row text a 16 px click area, the full row pitch, so clicks between lines
            // still select a row.
            clickHeight(rowId(i), 16);
            addText(rateId(i), "", font, 0, TEXT, false, true);
            setBounds(rowId(i), 3, i * 16, i * 2, boxList);
            // Rate text sits 2 px lower than the name, probably to line up the smaller font (size
            // 0) with the row text.
            setBounds(rateId(i), 132, i * 16 + 2, i * 2 + 1, boxList);
        }

        RSInterface contents = addInterface(55310);
        contents.width = 276;
        contents.height = 128;
        contents.scrollMax = T_ROWS * T_ROW_H;
        // Five widgets per row: stripe, item slot, name, amount and chance, 200 children in all.
        setChildren(T_ROWS * 5, contents);
        int cs = 0;
        for (int r = 0; r < T_ROWS; r++) {
            int y = r * T_ROW_H;
            // Even rows take the first shade and odd rows the second; both are 31 px tall at a 32
            // px pitch.
            addRectangle(55320 + r, 276, 31, r % 2 == 0 ? 0x31264D : 0x2E2448, 0, true);   // zebra striping
            setBounds(55320 + r, 0, y, cs++, contents);
            addContainer(55360 + r, 1, 1, 0, 0, false, true, false, new String[0]);
            setBounds(55360 + r, 2, y, cs++, contents);
            addHoverText(55400 + r, "", "Show its items", font, 1, TEXT, 0xFFFFFF, false, true, 128);
            clickHeight(55400 + r, 31);
            // The name starts 38 px in, to the right of the item slot at x = 2, and 9 px down the
            // row.
            setBounds(55400 + r, 38, y + 9, cs++, contents);
            addText(55440 + r, "", font, 0, TEXT, false, true);   // amount column
            setBounds(55440 + r, 170, y + 11, cs++, contents);
            addText(55480 + r, "", font, 0, TEXT, false, true);   // chance column
            setBounds(55480 + r, 216, y + 11, cs++, contents);
        }

        // Bottom item container
        RSInterface deposit = addInterface(49302);
        deposit.width = 276;
        deposit.height = 38;
        // Scroll length equals the visible height, so this area does not scroll.
        deposit.scrollMax = 38;
        addContainer(49303, 7, 12, 6, 4, false, true, true, new String[0]);
        setChildren(1, deposit);
        setBounds(49303, 2, 2, 0, deposit);
    }

    /**
     * Rows 0–39 use 49260–49299; rows 40–79 use 62240–62279, because 49300 onward is already
     * taken.
     */
    static int rateId(int i) { return i < 40 ? 49260 + i : 62200 + i; }

    /**
     * Rows 0–39 use 49220–49259; rows 40–79 use 62200–62239, just below the range rateId uses for
     * those rows.
     */
    static int rowId(int i) { return i < 40 ? 49220 + i : 62160 + i; }
}
