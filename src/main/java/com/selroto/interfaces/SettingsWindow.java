/*
 * Builds the settings window: a framed panel with a title, a hint, two hairlines, four section
 * headers, two menu buttons and a footer note, then one toggle row for each non-spacer entry of
 * NAMES. NAMES, COL and Y are read in parallel by index, so an entry added to one needs matching
 * entries in the other two. Row i owns five ids, from 58720 + i to 58800 + i in steps of 20. The
 * first loop creates them and the second places them. Both loops skip spacers the same way, so the
 * child count and the slot order stay in step.
 */
package com.selroto.interfaces;

import com.selroto.RSInterface;
import com.selroto.TextDrawingArea;

public class SettingsWindow extends RSInterface {

    public static final int ID = 58712;

    /**
     * Rows in a column are 22px apart in Y (for example 54, 76, 98), which leaves a 2px gap under
     * each 20px row.
     */
    private static final int ROW_W = 222, ROW_H = 20;
    private static final int HEAD = 0x7FD8BE, TEXT = 0xE6DEFF, MUTED = 0xA59DBD;
    private static final int GOLD = 0xFF981F, PANEL = 0x2A2140;
    private static final int ROW = 0x31264D, TRACK = 0x3A2F58, KNOB = 0x8A80A8;
    private static final int LINE = 0x2B8C99;

    /* Row labels; the empty entry is a spacer and gets no row. */
    private static final String[] NAMES = {
        "TriviaBot", "Global yell", "Announce my donations",                     //chat; donations sits under announcements
        "Did you know tips", "Level up messages", "See-through chatbox",
        "",                                                                       //spacer
        "Send loot to bank", "Other players' loot", "Collection log banner",      //loot
        "Show my cosmetics",                                                      //looks
        "World announcements",                                                    //announcements
        "Personal notifications",
        "World boss banner"
    };
    /* column: 0 = left, 1 = right, -1 = spacer */
    private static final int[] COL = {0,0,1, 0,0,0, -1, 1,1,1, 0, 1,1,1};
    /* y of each row */
    private static final int[] Y = {54,76,216, 98,120,142, -1, 54,76,98, 194, 150,172,194};

    public static void widget(TextDrawingArea[] tda) {
        RSInterface rsi = addInterface(ID);
        // The panel reuses ReverieWindow's inner size, so the shared frame children placed below
        // fit around it.
        addRectangle(58713, ReverieWindow.INSIDE_W, ReverieWindow.INSIDE_H, PANEL, 0, true);
        addText(58714, "Settings", tda, 2, GOLD, false, true);
        addText(58715, "Click a setting to switch it", tda, 0, MUTED, false, true);
        addRectangle(58823, ReverieWindow.INSIDE_W - 8, 1, LINE, 0, true);      //hairline under title
        addRectangle(58824, ReverieWindow.INSIDE_W - 8, 1, TRACK, 0, true);

        /* section headers over their column */
        addText(58716, "CHAT", tda, 0, HEAD, false, true);
        addText(58717, "LOOKS", tda, 0, HEAD, false, true);
        addText(58718, "LOOT", tda, 0, HEAD, false, true);
        addText(58719, "ANNOUNCEMENTS", tda, 0, HEAD, false, true);

        /* the two extras that open their own menus */
        textButton(58746, "Chat colours", "Change your chat colours", tda, 0, TEXT, 90, 20);
        textButton(58821, "Badge order", "Arrange your badges", tda, 0, TEXT, 90, 20);

        addText(58822, "Settings save with your account.", tda, 0, MUTED, false, true);

        // Counts the non-spacer entries, 13 of the 14, for the child total below.
        int rows = 0;
        for (int i = 0; i < NAMES.length; i++) {
            if (COL[i] < 0) continue;                       //spacer
            rows++;
            addRectangle(58720 + i, ROW_W, ROW_H, ROW, 0, true);
            String name = NAMES[i];
            // The label is as wide as the row and carries the action text "Switch " plus the name;
            // clickHeight gives it ROW_H, matching the row rectangle.
            addHoverText(58740 + i, name, "Switch " + name, tda, 1, TEXT, false, true, ROW_W);
            clickHeight(58740 + i, ROW_H);
            addText(58760 + i, "", tda, 0, KNOB, false, true);            //state word
            addRectangle(58780 + i, 26, 12, TRACK, 0, true);               //toggle track
            addRectangle(58800 + i, 10, 8, KNOB, 0, true);                 //toggle thumb
        }

        // 15 fixed children (nine frame, title and footer pieces, four headers and two buttons)
        // plus five per row: 15 + 13 * 5 = 80 slots, one for each setBounds call.
        setChildren(7 + 8 + rows * 5, rsi);
        int c = 0;
        setBounds(15107, 15, 5, c++, rsi);
        setBounds(58713, 22, 12, c++, rsi);
        setBounds(15210, 474, 14, c++, rsi);
        setBounds(15211, 474, 14, c++, rsi);
        setBounds(58714, 30, 15, c++, rsi);
        setBounds(58715, 330, 17, c++, rsi);
        setBounds(58823, 27, 35, c++, rsi);
        setBounds(58824, 27, 252, c++, rsi);
        setBounds(58822, 330, 264, c++, rsi);

        setBounds(58716, 28, 41, c++, rsi);
        setBounds(58717, 28, 181, c++, rsi);
        setBounds(58718, 264, 41, c++, rsi);
        setBounds(58719, 264, 137, c++, rsi);
        setBounds(58746, 28, 259, c++, rsi);
        setBounds(58821, 124, 259, c++, rsi);

        for (int i = 0; i < NAMES.length; i++) {
            if (COL[i] < 0) continue;
            // The left column starts at x 28 and the right at x 264, the same x values as the
            // section headers above each column.
            int cx = COL[i] == 0 ? 28 : 264;                //column origin
            int ry = Y[i];
            setBounds(58720 + i, cx,       ry,     c++, rsi);     //row
            setBounds(58740 + i, cx + 6,   ry + 4, c++, rsi);     //label
            // The state word sits at offset 160, left of the track that begins at 188.
            setBounds(58760 + i, cx + 160, ry + 5, c++, rsi);     //state
            // The 26px track spans cx + 188 to cx + 214, inside the 222px row. The 10x8 thumb at
            // cx + 190, ry + 6 sits 2px in from the track's left and top edges and is centred
            // vertically in its 12px height.
            setBounds(58780 + i, cx + 188, ry + 4, c++, rsi);     //track
            setBounds(58800 + i, cx + 190, ry + 6, c++, rsi);     //thumb
        }
    }
}
