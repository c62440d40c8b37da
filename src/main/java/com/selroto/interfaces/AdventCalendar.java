/*
 * Builds advent calendar interface 64800: a panel with title and dividers, a 5x5 grid of door
 * cells on the left, and a side column with status texts, item slots, a Festival Pass section and
 * an Open a door button. Each of the 25 doors gets a clickable card from MountUi.card, plus a
 * cover sprite, a day label, an item slot and a reward sprite, all at fixed offsets within its
 * cell. Door index 24 is styled differently from the rest, with a red border, a different cover
 * sprite and the label Xmas.
 */
package com.selroto.interfaces;

import com.selroto.RSInterface;
import com.selroto.TextDrawingArea;

public class AdventCalendar extends RSInterface {

    private static final int COLS = 5;
    /**
     * There are 25 doors with indices 0 to 24, and index 24 is the last cell in the grid.
     */
    private static final int DOORS = COLS * 5;
    private static final int PITCH_X = 60;
    private static final int PITCH_Y = 48;
    static final int TEXT = 0xe6deff;
    static final int MUTED = 0xa59dbd;
    static final int GOLD = 0xff981f;
    static final int PANEL = 0x2a2140;
    static final int LINE = 0x2b8c99;
    static final int RED = 0xc0392b;
    static final int CELL_TOP = 0x3a2c5c;
    static final int CELL_BOTTOM = 0x2a2045;

    public static void decode(TextDrawingArea[] tda) {
        RSInterface rsi = addInterface(64800);
        addRectangle(64801, 472, 285, PANEL, 0, true);
        addText(64802, "Advent Calendar", tda, 2, GOLD, false, true);
        addText(64803, "", tda, 0, 0xffd27f, false, true);
        addRectangle(64804, 464, 1, LINE, 0, true);
        addRectangle(64805, 1, 256, LINE, 0, true);
        addText(64806, "", tda, 1, MUTED, false, true);
        addItem(64807, true);
        textButton(64808, "Open a door", "Open the oldest door ready", tda, 1, 0x8fc485, 140, 26);
        addText(64809, "", tda, 0, MUTED, false, true);
        addText(64986, "Festival Pass", tda, 1, 0xffd27f, false, true);
        addText(64987, "", tda, 0, MUTED, false, true);
        addItem(64988, true);

        // These are children 0 to 15, and child 8 is the door grid 64960 built below.
        rsi.totalChildren(16);
        rsi.child(0, 15107, 15, 5);
        rsi.child(1, 64801, 22, 12);
        rsi.child(2, 15210, 474, 14);
        rsi.child(3, 15211, 474, 14);
        rsi.child(4, 64802, 30, 15);
        rsi.child(5, 64803, 200, 17);
        rsi.child(6, 64804, 27, 33);
        rsi.child(7, 64805, 334, 36);
        rsi.child(8, 64960, 28, 40);
        rsi.child(9, 64806, 342, 42);
        rsi.child(10, 64807, 342, 60);
        rsi.child(11, 64809, 342, 110);
        rsi.child(12, 64986, 342, 150);
        rsi.child(13, 64987, 342, 165);
        rsi.child(14, 64988, 342, 196);
        rsi.child(15, 64808, 342, 240);

        RSInterface cells = addTabInterface(64960);
        cells.scrollPosition = 0;
        cells.contentType = 0;
        cells.width = 304;
        cells.height = 244;
        // Scrolling is disabled because the last row ends at 4*48 + 44 = 236 px, which fits within
        // the 244 px height.
        cells.scrollMax = 0;
        // Five widgets per door.
        cells.totalChildren(DOORS * 5);
        for (int door = 0, child = 0; door < DOORS; door++) {
            // Door 7 falls in column 2, row 1, so its cell sits at 120,48.
            int x = (door % COLS) * PITCH_X;
            int y = (door / COLS) * PITCH_Y;
            // Each door's ids are offset by its index from five bases: 64930 for shells, 64961 for
            // covers, 64840 for labels, 64870 for items and 64900 for rewards. With 25 doors these
            // ranges stay apart from one another, leaving 64960 free for the grid and 64986 to
            // 64988 for the pass widgets.
            int shellId = 64930 + door;

            RSInterface shell = MountUi.card(shellId, 56, 44, CELL_TOP, CELL_BOTTOM, 255, door == 24 ? RED : LINE, -1);
            // The shell gets action type 1 and a tooltip for each door, so door 0 reads Open door
            // 1.
            shell.atActionType = 1;
            shell.tooltip = door == 24 ? "Open the Christmas door" : "Open door " + (door + 1);
            shell.textHoverColor = 1;

            cells.child(child, shellId, x, y);
            child++;

            int veilId = 64961 + door;
            addSprite(veilId, door == 24 ? 9577 : 9574);
            cells.child(child, veilId, x + 2, y + 2);
            child++;

            int labelId = 64840 + door;
            addText(labelId, door == 24 ? "Xmas" : String.valueOf(door + 1), tda, 0, MUTED, false, true);
            cells.child(child, labelId, x + 4, y + 2);
            child++;

            int itemId = 64870 + door;
            addItem(itemId, true, true);
            cells.child(child, itemId, x + 18, y + 8);
            child++;

            int rewardId = 64900 + door;
            addSprite(rewardId, -1);
            // The reward sprite sits at offset 36,26 within the 56x44 cell.
            cells.child(child, rewardId, x + 36, y + 26);
            child++;
        }
    }
}
