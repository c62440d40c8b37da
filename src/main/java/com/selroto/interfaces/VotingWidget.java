/*
 * Builds the voting window, interface 64000, as a left column with the vote site row, a claim row
 * and a rewards card, and a right column with the vote streak, a bar and two top voter lists.
 * Every element is created by id first and then placed in one of 42 child slots. Slots 0 to 31 are
 * numbered by hand, and the two leaderboard columns fill slots 32 to 41 in a loop. Several texts
 * start empty or as "---" and get only a font, color and position here.
 */
package com.selroto.interfaces;

import com.selroto.Dropdown;
import com.selroto.RSInterface;
import com.selroto.TextDrawingArea;

public class VotingWidget extends RSInterface {

    /**
     * Delegates to votingWidget and builds nothing else.
     */
    public static void decode(TextDrawingArea[] tda) {
        votingWidget(tda);
    }

    /**
     * RGB hex colors for the panel, dividers, cells, card and text used throughout the build.
     */
    static final int PANEL  = 0x2A2140;
    static final int LINE   = 0x2B8C99;
    static final int CELL   = 0x31264D;
    static final int CARD   = 0x2E2448;
    static final int GOLD   = 0xFF981F;
    static final int TEXT   = 0xE6DEFF;
    static final int MUTED  = 0xA59DBD;

    public static void votingWidget(TextDrawingArea[] tda) {

        RSInterface RSinterface = addInterface(64000);

        addRectangle(64027, 472, 285, PANEL, 0, true);
        addText(64003, "Support Dreamgrove", tda, 2, GOLD, false, true);
        // The Vote label carries a col tag for white while Donate uses MUTED; the two 70 pixel
        // buttons sit at x 300 and 374, 4 pixels apart.
        textButton(64028, "<col=ffffff>Vote", "Vote", tda, 0, TEXT, 70, 18);
        textButton(64029, "Donate", "Donate", tda, 0, MUTED, 70, 18);
        addRectangle(64030, 464, 1, LINE, 0, true);

        // rx anchors the right column: the divider at rx + 80 = 256 sits just past the left cells
        // (26 + 222 = 248), and right column content starts at rx + 88 = 264.
        int rx = 176;
        addRectangle(64042, 1, 256, LINE, 0, true);
        addText(64031, "Vote site", tda, 0, MUTED, false, true);
        addRectangle(64032, 222, 42, CELL, 0, true);
        addText(64033, "RuneLocus", tda, 1, 0xFFFFFF, false, true);
        addText(64023, "", tda, 0, TEXT, false, true);
        textButton(64008, "Vote", "Open the vote site", tda, 1, 0x8FC485, 60, 26);

        addRectangle(64034, 222, 42, 0x3A3050, 0, true);
        addText(64025, "", tda, 1, 0xFFD27F, false, true);
        addText(64035, "Counts even if logged out.", tda, 0, MUTED, false, true);
        textButton(64026, "Claim", "Claim your waiting votes", tda, 1, 0xFFE6A8, 60, 26);
        addText(64024, "", tda, 0, MUTED, false, true);

        addRectangle(64036, 222, 58, CARD, 0, true);
        addText(64037, "Every vote gives", tda, 0, MUTED, false, true);
        addText(64038, "", tda, 0, 0xFFFFFF, false, true);
        addText(64039, "", tda, 0, 0x8FC485, false, true);
        addText(64040, "Everlasting Vote scroll", tda, 0, 0xC9A7FF, false, true);
        addText(64041, "", tda, 0, MUTED, false, true);
        addText(64022, "Vote every 12 hours on the name you play.", tda, 0, MUTED, false, true);

        addText(64043, "Vote streak", tda, 0, MUTED, false, true);
        addText(64044, "", tda, 1, 0xFFFFFF, false, true);
        // The bar is built by MountUi, and its two colors are then set on the returned interface.
        RSInterface bar = MountUi.bar(64045, 222, 10);
        bar.color = 0xB89CFF;
        bar.color2 = 0x6B4FB8;
        addText(64046, "Every 7th day: a Blaze box. Day 30: an Inferno\\nbox. Miss a day and it starts again.", tda, 0, MUTED, false, true);

        addText(64010, "Top voters this week", tda, 0, GOLD, false, true);
        addText(64016, "This month", tda, 0, GOLD, false, true);
        // c is the first child slot used by the leaderboard rows
        int ty = 108, c = 32;
        for (int i = 0; i < 5; i++) {
            addText(64011 + i, "---", tda, 0, TEXT, false, true);
            addText(64017 + i, "---", tda, 0, TEXT, false, true);
        }
        addText(64004, "", 0xFF9933, true, true, -1, tda, 2);
        addText(64005, "", 0xFF9933, true, true, -1, tda, 2);
        addText(64006, "", 0xFF9933, true, true, -1, tda, 2);
        addDropdownMenu(64007, 100, 0, false, true, Dropdown.DEFAULT, "RULOCUS");

        // 42 slots: 32 placed by hand here, plus 5 rows times 2 columns in the loop at the end.
        setChildren(42, RSinterface);
        setBounds(15107, 15, 5, 0, RSinterface);
        setBounds(64027, 22, 12, 1, RSinterface);
        setBounds(15210, 474, 14, 2, RSinterface);
        setBounds(15211, 474, 14, 3, RSinterface);
        setBounds(64003, 30, 15, 4, RSinterface);
        setBounds(64028, 300, 14, 5, RSinterface);
        setBounds(64029, 374, 14, 6, RSinterface);
        setBounds(64030, 27, 35, 7, RSinterface);
        setBounds(64042, rx + 80, 38, 8, RSinterface);
        setBounds(64031, 28, 40, 9, RSinterface);
        setBounds(64032, 26, 52, 10, RSinterface);
        setBounds(64033, 32, 56, 11, RSinterface);
        setBounds(64023, 32, 74, 12, RSinterface);
        setBounds(64008, 182, 60, 13, RSinterface);
        setBounds(64034, 26, 100, 14, RSinterface);
        setBounds(64025, 32, 104, 15, RSinterface);
        setBounds(64035, 32, 122, 16, RSinterface);
        setBounds(64026, 182, 108, 17, RSinterface);
        setBounds(64024, 28, 148, 18, RSinterface);
        // The card and the lines under it are pushed 6 pixels down from their base y, so 158 + 6
        // puts the card at 164.
        setBounds(64036, 26, 158 + 6, 19, RSinterface);
        setBounds(64037, 32, 162 + 6, 20, RSinterface);
        setBounds(64038, 32, 176 + 6, 21, RSinterface);
        setBounds(64039, 32, 202 + 6, 22, RSinterface);
        setBounds(64040, 28, 224 + 6, 23, RSinterface);
        setBounds(64041, 28, 238 + 6, 24, RSinterface);
        setBounds(64022, 28, 272 + 6, 25, RSinterface);
        setBounds(64043, rx + 88, 40, 26, RSinterface);
        setBounds(64044, rx + 264, 38, 27, RSinterface);
        setBounds(64045, rx + 88, 56, 28, RSinterface);
        setBounds(64046, rx + 88, 72, 29, RSinterface);
        setBounds(64010, rx + 88, ty, 30, RSinterface);
        setBounds(64016, rx + 216, ty, 31, RSinterface);
        for (int i = 0; i < 5; i++) {
            // Rows start 16 below the heading at ty = 108 and step 15, giving y 124, 139, 154, 169
            // and 184; row i's weekly entry lands in slot 32 + 2i and its monthly one in slot 33 +
            // 2i.
            int y = ty + 16 + i * 15;
            setBounds(64011 + i, rx + 88, y, c++, RSinterface);
            setBounds(64017 + i, rx + 216, y, c++, RSinterface);
        }
    }
}
