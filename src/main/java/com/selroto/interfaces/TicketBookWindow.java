/*
 * Builds the Ticket Book window as a single interface with 76 child slots. The first 12 slots hold
 * the header, the rules, the note and three bottom buttons. The other 64 are four per tile for 16
 * tiles. Each tile's four widgets use ids at a fixed offset plus the tile index, and the grid loop
 * works out their positions from the column and row.
 */
package com.selroto.interfaces;

import com.selroto.RSInterface;
import com.selroto.TextDrawingArea;

/** Ticket Book window: a 4x4 grid of tiles, each with a background, an item
 *  slot and two text lines, and deposit, withdraw and auto-deposit buttons
 *  along the bottom. */
public class TicketBookWindow extends RSInterface {

    public static final int ID = 60500;

    private static final int TILES = 16;   // tiles in the grid
    private static final int COLS = 4;
    private static final int TILE_H = 46;
    private static final int TILE_W = 113;
    /**
     * Tiles are 113 px wide at a 117 px pitch and 46 px tall at a 49 px pitch, leaving 4 px and 3
     * px gaps.
     */
    private static final int PITCH_X = 117;
    private static final int PITCH_Y = 49;

    static final int PANEL = 0x2a2140;
    static final int LINE = 0x2b8c99;
    static final int GOLD = 0xff981f;
    static final int TEXT = 0xe6deff;
    static final int MUTED = 0xa59dbd;
    static final int CELL = 0x31264d;

    public static void widget(TextDrawingArea[] font) {
        RSInterface win = addInterface(ID);

        addRectangle(60501, 472, 285, PANEL, 0, true);
        addText(60502, "Ticket Book", font, 2, GOLD, false, true);
        addText(60593, "", font, 0, MUTED, false, true);
        addRectangle(60503, 464, 1, LINE, 0, true);
        addRectangle(60504, 464, 1, 0x3a2f58, 0, true);    // footer rule
        addText(60505, "Boss instances use tickets from your pack first, then from this book.", font, 0, MUTED, false, true);

        textButton(60590, "Deposit all", "Put every ticket you carry in the book", font, 0, 0x8FC485, 100, 22);
        textButton(60591, "Withdraw all", "Take every ticket out", font, 0, TEXT, 100, 22);
        textButton(60592, "Auto-deposit: Off", "Tickets you get go straight into the book", font, 0, TEXT, 140, 22);

        for (int i = 0; i < TILES; i++) {
            addRectangle(60510 + i, TILE_W, TILE_H, CELL, 0, true);
            addContainer(60530 + i, 1, 1, 0, 0, false, false, false, new String[0]);
            addText(60550 + i, "", font, 1, 0xFFFFFF, false, true);
            addText(60570 + i, "", font, 0, MUTED, false, true);
        }

        int s = 0;
        // 12 fixed slots plus four widgets per tile: rectangle, item slot and two text lines.
        setChildren(12 + TILES * 4, win);
        setBounds(15107, 15, 5, s++, win);
        setBounds(60501, 22, 12, s++, win);
        setBounds(15210, 474, 14, s++, win);
        setBounds(15211, 474, 14, s++, win);
        setBounds(60502, 30, 15, s++, win);
        setBounds(60593, 330, 17, s++, win);
        setBounds(60503, 27, 35, s++, win);
        setBounds(60504, 27, 262, s++, win);
        setBounds(60505, 28, 40, s++, win);
        setBounds(60590, 26, 268, s++, win);
        setBounds(60591, 130, 268, s++, win);
        setBounds(60592, 234, 268, s++, win);

        for (int i = 0; i < TILES; i++) {
            int x = (i % COLS) * PITCH_X;
            // Column is i % 4 and row is i / 4; tile 6, for example, sits at column 2, row 1,
            // which gives offsets 234 and 49 and puts its rectangle at (260, 105).
            int y = (i / COLS) * PITCH_Y;
            setBounds(60510 + i, 26 + x, 56 + y, s++, win);
            // The item slot is inset 4 px right and 7 px down inside its tile.
            setBounds(60530 + i, 30 + x, 63 + y, s++, win);
            setBounds(60550 + i, 66 + x, 64 + y, s++, win);
            // The bottom row of tiles ends at y = 56 + 147 + 46 = 249, above the footer rule at
            // 262.
            setBounds(60570 + i, 66 + x, 80 + y, s++, win);
        }
    }
}
