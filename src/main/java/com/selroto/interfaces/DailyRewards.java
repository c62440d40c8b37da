/*
 * Builds the daily rewards window 57830, with a fixed 31-day calendar 57848 beside a
 * today/tomorrow panel and a claim button. The calendar lays the days out on a 7-column grid. Each
 * day is made of a cell rectangle, a "Day n" label, an item and a mark sprite that starts empty.
 * decode only forwards to dailyRewards.
 */
package com.selroto.interfaces;

import com.selroto.RSInterface;
import com.selroto.TextDrawingArea;

public class DailyRewards extends RSInterface {

    static final int PANEL = 0x2A2140;
    static final int LINE = 0x2B8C99;
    static final int CELL = 0x31264D;
    static final int TEXT = 0xE6DEFF;
    static final int MUTED = 0xA59DBD;
    static final int GOLD = 0xFF981F;
    private static final int PITCH_X = 43;
    private static final int PITCH_Y = 46;
    private static final int COLS = 7;

    public static void decode(TextDrawingArea[] tda) {
        dailyRewards(tda);
    }

    public static void dailyRewards(TextDrawingArea[] tda) {
        RSInterface rs = addInterface(57830);
        addRectangle(57973, 472, 285, PANEL, 0, true);
        addText(57832, "Daily Rewards", tda, 2, GOLD, false, true);
        addText(66002, "", tda, 0, 0xFFD27F, false, true);
        addRectangle(57974, 464, 1, LINE, 0, true);
        addRectangle(57975, 1, 256, LINE, 0, true);
        /* Right side: today's and tomorrow's reward, then the claim button. */
        addText(57976, "One reward a day - miss a day and it starts again.", tda, 0, MUTED, false, true);
        addText(57833, "Today", tda, 1, MUTED, false, true);
        addItem(57840, true);
        addText(57834, "Tomorrow", tda, 1, MUTED, false, true);
        addItem(57841, true);
        textButton(57837, "Claim today", "Claim Reward", tda, 1, 0x8FC485, 140, 26);
        // In the source, "\\n" is a backslash followed by n, not a Java newline character.
        addText(57977, "The calendar is the same\\nevery month.", tda, 0, MUTED, false, true);

        // Sixteen children, 0-15, each set once in the lines below.
        rs.totalChildren(16);
        rs.child(0, 15107, 15, 5);
        rs.child(1, 57973, 22, 12);
        rs.child(2, 15210, 474, 14);
        rs.child(3, 15211, 474, 14);
        rs.child(4, 57832, 30, 15);
        rs.child(5, 66002, 300, 17);
        rs.child(6, 57974, 27, 33);
        rs.child(7, 57975, 334, 36);
        rs.child(8, 57976, 28, 38);
        rs.child(9, 57848, 26, 54);
        rs.child(10, 57833, 342, 42);
        rs.child(11, 57840, 342, 60);
        rs.child(12, 57834, 342, 104);
        rs.child(13, 57841, 342, 122);
        rs.child(14, 57837, 342, 240);
        rs.child(15, 57977, 342, 270);

        RSInterface cal = addTabInterface(57848);
        cal.scrollPosition = 0;
        cal.contentType = 0;
        cal.width = 304;
        // Five grid rows of 46 pixels plus 10 spare pixels, because 31 days fill rows 0-4. A
        // scrollMax of 0 leaves no scroll range.
        cal.height = 5 * PITCH_Y + 10;
        cal.scrollMax = 0;
        // Four children per day gives 124 in total, filled in order through the shared counter i.
        cal.totalChildren(31 * 4);
        int i = 0;
        for (int d = 0; d < 31; d++) {
            // Day index d maps to column d % 7 and row d / 7, so d = 30 (Day 31) lands at (86,
            // 184). Cells are 40 x 43 on a 43 x 46 pitch, leaving 3-pixel gaps.
            int x = (d % COLS) * PITCH_X;
            int y = (d / COLS) * PITCH_Y;
            // The four id ranges 57849-57879, 57880-57910, 57911-57941 and 57942-57972 are
            // contiguous, so adding more days would run into the next range and finally into
            // 57973.
            addRectangle(57849 + d, 40, 43, CELL, 0, true);
            cal.child(i++, 57849 + d, x, y);
            addText(57942 + d, "Day " + (d + 1), tda, 0, MUTED, false, true);
            cal.child(i++, 57942 + d, x + 3, y + 1);
            addItem(57880 + d, true, true);
            cal.child(i++, 57880 + d, x + 4, y + 11);
            /* Mark over the day's item; starts without a sprite. */
            addSprite(57911 + d, -1);
            cal.child(i++, 57911 + d, x + 20, y + 26);
        }
    }
}
