/*
 * Builds collection log interface 23110: a header with an overall progress bar, five category
 * tabs, scrollable entry list 23121, a detail area with entry progress, scrollable item layer
 * 23230 and completion reward layer 23280. Each sub-layer is built and filled first. The root is
 * assembled last, taking every sub-layer as a single child. rowButton maps a row index to its
 * button id, with the label on the next id, for the list loop and for any other caller.
 */
package com.selroto.interfaces;

import com.selroto.RSInterface;
import com.selroto.TextDrawingArea;

/**
 * The collection log: category tabs, a scrollable entry list, the
 * selected entry's details and progress, its items and the completion
 * reward.
 */
public class CollectionLog extends RSInterface {

    static final int PANEL = 0x2A2140;              // panel body
    static final int LINE = 0x2B8C99;               // borders
    static final int GOLD = 0xFF981F;               // title
    static final int TEXT = 0xE6DEFF;               // primary text
    static final int MUTED = 0xA59DBD;              // muted text
    static final int BAR = 0xB89CFF;                // progress bar colour

    public static final int[] TABS = { 23116, 23222, 23224, 23226, 23228 };

    private static final String[] TAB_NAMES = { "Bosses", "Pets", "Raids", "Glade", "Caskets" };

    public static final int ROWS = 100;

    /** Button id of entry row i; the row's label uses the next id. */
    public static int rowButton(int i) {
        // Rows 0-49 take 23122-23221, as a button and then its label. Rows 50-99 jump to 31069, so
        // row 99 ends at 31168. Continuing the first range, row 50 would get 23222, the second
        // tab's id.
        return i < 50 ? 23122 + i * 2 : 31069 + (i - 50) * 2;
    }

    public static void collectionLog(TextDrawingArea[] tda) {
        RSInterface rsi = addInterface(23110);

        // Background and header
        addRectangle(58930, 472, 285, PANEL, 0, true);                 // body
        addText(23112, "Collection Log", tda, 2, GOLD, false, true);
        addProgressBar(58931, 0.0, 110, 8, "");           // overall progress
        interfaceCache[58931].textColor = BAR;
        addText(58932, "", tda, 0, 0xFFFFFF, false, true);
        addRectangle(58933, 464, 1, LINE, 0, true);           // header rule

        // Tabs
        for (int i = 0; i < TABS.length; i++) {
            // Each tab's label and action come from TAB_NAMES at the same index, so TABS and
            // TAB_NAMES must stay the same length.
            textButton(TABS[i], TAB_NAMES[i], "Open " + TAB_NAMES[i],
                    tda, 0, TEXT, 88, 18);
        }
        addRectangle(58934, 464, 1, LINE, 0, true);           // tab-bar rule
        addRectangle(58935, 1, 226, LINE, 0, true);           // list divider

        // Detail panel
        addText(23118, "", tda, 2, 0xFFFFFF, false, true);
        addText(23119, "", tda, 0, MUTED, false, true);
        addText(23120, "", tda, 0, MUTED, false, true);
        addProgressBar(58936, 0.0, 302, 8, "");           // entry progress
        interfaceCache[58936].textColor = BAR;
        textButton(58937, "Drop viewer", "Open the drop viewer", tda, 0, 0xC9A7FF, 76, 16);

        // Entry list
        RSInterface entries = addInterface(23121);
        entries.width = 134;
        entries.height = 226;
        // Rows are 15 px apart, so 100 rows fill 1500 px, of which 226 px show at once.
        entries.scrollMax = ROWS * 15;
        entries.totalChildren(ROWS * 2);
        for (int i = 0; i < ROWS; i++) {
            addButtonWithoutSprite(rowButton(i), "Select", 15, 130);
            int y = i * 15;
            // Even child indices hold row buttons at x 0 and odd ones hold their labels at x 4,
            // filling all ROWS * 2 slots.
            entries.child(i * 2, rowButton(i), 0, y);
            addText(rowButton(i) + 1, "", tda, 1, TEXT, false, true);
            entries.child(i * 2 + 1, rowButton(i) + 1, 4, y);
        }

        // Item panel
        RSInterface check = addInterface(23230);
        check.width = 290;
        check.height = 136;
        check.scrollMax = 2000;
        check.totalChildren(1);
        addContainer(23231, 6, 33, 12, 8, false, true, false,
                new String[] { "Check", null, null, null, null });
        check.child(0, 23231, 2, 2);

        // Completion reward
        RSInterface extra = addInterface(23280);
        extra.totalChildren(3);
        addText(23283, "Completion reward:", tda, 0, MUTED, false, true);
        extra.child(0, 23283, 0, 10);
        addContainer(23281, 6, 1, 14, 4, false, true, false,
                new String[] { null, null, null, null, null });
        extra.child(1, 23281, 96, 0);
        addText(23282, "", tda, 0, 0x8FC485, false, true);
        extra.child(2, 23282, 96, 36);

        // Assembly
        rsi.totalChildren(TABS.length + 18);
        rsi.child(0, 15107, 15, 5);
        rsi.child(1, 58930, 22, 12);
        rsi.child(2, 15210, 474, 14);
        rsi.child(3, 15211, 474, 14);
        rsi.child(4, 23112, 30, 15);
        rsi.child(5, 58931, 300, 18);
        rsi.child(6, 58932, 416, 15);
        rsi.child(7, 58933, 27, 33);
        int i = 8;
        for (int t = 0; t < TABS.length; t++)
            rsi.child(i++, TABS[t], 28 + t * 92, 38);
        rsi.child(i++, 58934, 27, 60);
        rsi.child(i++, 58935, 180, 64);
        rsi.child(i++, 23118, 186, 64);
        rsi.child(i++, 23119, 186, 82);
        rsi.child(i++, 23120, 300, 82);
        rsi.child(i++, 58936, 186, 96);
        rsi.child(i++, 58937, 410, 63);
        rsi.child(i++, 23121, 26, 64);
        rsi.child(i++, 23230, 184, 108);
        rsi.child(i++, 23280, 186, 248);
    }
}
