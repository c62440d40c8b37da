/*
 * Builds the construction panel as interface 64500, plus a scrolling list 64540 that the panel
 * places as one of its children. Each widget is first registered by id. Only then is each id laid
 * onto the panel with tab.child at a slot index and a position, so slots 0 to 29 must each be
 * filled exactly once. The list holds fifty selectable hover rows, each with a muted side text
 * beside it, giving 1000 pixels of content behind a 200-pixel view. Most text widgets start as
 * empty strings, so their content has to be set after this build.
 */
package com.selroto.interfaces;

import com.selroto.RSInterface;
import com.selroto.TextDrawingArea;

public class Construction extends RSInterface {

    /* Palette. */
    private static final int PANEL = 0x2A2140;
    private static final int LINE = 0x2B8C99;
    private static final int BOX = 0x231B37;
    private static final int STAT = 0x2E2448;
    private static final int TEXT = 0xE6DEFF;
    private static final int VALUE = 0xFFD27F;
    private static final int MUTED = 0xA59DBD;
    private static final int HEAD = 0x7FD8BE;
    private static final int GOLD = 0xFF981F;

    /**
     * Row count and row pitch of the scrolling list; scrollMax is their product, 50 * 20 = 1000
     * pixels.
     */
    private static final int ROWS = 50;
    private static final int ROW_H = 20;

    /**
     * Build interface. Ids:
     *   64500 container
     *   64505 title
     *   64514 subtitle
     *   64506-64509 categories (Main/Skilling/Decoration/Other)
     *   64510-64513 text lines (not placed on the container)
     *   64533 preview model
     *   64515 object name
     *   64519, 64520, 64518 stat values (Level/Experience/Size)
     *   64516 "MATERIALS" heading
     *   64517 materials container
     *   64528 Build button
     *   64531 hidden text (placed off-screen)
     *   64540 scrolling list (hover text 64541+i, side text 64591+i)
     */
    public static void constructionBuild(TextDrawingArea[] tda) {
        RSInterface tab = addTabInterface(64500);
        addRectangle(42137, 472, 285, PANEL, 0, true);
        addText(64505, "Build", tda, 2, GOLD, false, true);
        addText(64514, "", tda, 0, MUTED, false, true);
        addRectangle(42138, 464, 1, LINE, 0, true);
        addRectangle(42139, 1, 256, LINE, 0, true);

        textButton(64506, "Main", "View Main", tda, 0, MUTED, 80, 18);
        textButton(64507, "Skilling", "View Skilling", tda, 0, MUTED, 80, 18);
        textButton(64508, "Decoration", "View Decoration", tda, 0, MUTED, 80, 18);
        textButton(64509, "Other", "View Other", tda, 0, MUTED, 80, 18);

        addRectangle(42140, 120, 112, BOX, 0, true);
        modelViewer(64533, 1, 7097);
        addText(64515, "", tda, 1, 0xFFFFFF, false, true);

        String[] statLabels = { "Level", "Experience", "Size" };
        // Creates one background box and one label per stat, with ids 42141-42143 and 42144-42146
        // following the order of statLabels.
        for (int row = 0; row < statLabels.length; row++) {
            addRectangle(42141 + row, 156, 26, STAT, 0, true);
            addText(42144 + row, statLabels[row], tda, 0, MUTED, false, true);
        }
        addText(64519, "", tda, 1, VALUE, false, true);
        addText(64520, "", tda, 1, VALUE, false, true);
        addText(64518, "", tda, 1, VALUE, false, true);

        addText(64516, "MATERIALS", tda, 0, HEAD, false, true);
        addContainer(64517, 7, 2, 6, 4, false, new String[] { null, null, null, null, null });
        addText(42148, "Materials come from your pack.", tda, 0, MUTED, false, true);
        textButton(64528, "Build", "Build Object", tda, 1, 0x8FC485, 92, 22);

        addSprite(64501, 941);
        newHoverButton(64502, 24, 25, "Close", 1, 0xFFFFFF, "");

        for (int group = 0; group < 4; group++) {
            addText(64510 + group, "", tda, 0, MUTED, false, true);
        }
        addText(64531, "", tda, 0, MUTED, false, true);
        addSprite(64532, 490);
        addRectangle(64536, 1, 1, PANEL, 0, false);
        addRectangle(64537, 1, 1, PANEL, 0, false);

        // Thirty slots: slots 0-15 are set by hand, the stat loop adds six (16-21) and the eight
        // placements after it take 22-29. Adding a child means raising this count.
        tab.totalChildren(30);
        tab.child(0, 15107, 15, 5);
        tab.child(1, 42137, 22, 12);
        tab.child(2, 15210, 474, 14);
        tab.child(3, 15211, 474, 14);
        tab.child(4, 64505, 30, 15);
        tab.child(5, 64514, 330, 17);
        tab.child(6, 42138, 27, 35);
        tab.child(7, 42139, 196, 38);
        // The list is placed by id here but is only built at the end of this method.
        tab.child(8, 64540, 26, 86);

        tab.child(9, 64506, 26, 40);
        tab.child(10, 64507, 110, 40);
        tab.child(11, 64508, 26, 62);
        tab.child(12, 64509, 110, 62);

        tab.child(13, 42140, 204, 42);
        tab.child(14, 64533, 209, 27);
        tab.child(15, 64515, 332, 44);

        int cs = 16;
        // With y = 62 + row * 30, the boxes sit at 62, 92 and 122 and each label is 8 pixels
        // lower; cs advances two per row, so it ends at 22.
        for (int row = 0; row < 3; row++) {
            int y = 62 + row * 30;
            tab.child(cs, 42141 + row, 332, y);
            tab.child(cs + 1, 42144 + row, 338, y + 8);
            cs += 2;
        }

        // Values sit at x 410 with y 68, 98 and 128, 6 pixels below each box top, so each value
        // shares a row with its stat box.
        tab.child(cs++, 64519, 410, 68);
        tab.child(cs++, 64520, 410, 98);
        tab.child(cs++, 64518, 410, 128);

        tab.child(cs++, 64516, 204, 162);
        tab.child(cs++, 64517, 204, 176);
        tab.child(cs++, 42148, 204, 246);
        tab.child(cs++, 64528, 204, 262);
        tab.child(cs++, 64531, 5000, 0);

        RSInterface list = addTabInterface(64540);
        list.scrollPosition = 0;
        list.contentType = 0;
        list.width = 166;
        list.height = 200;
        list.scrollMax = ROWS * ROW_H;
        // One counter i runs across both loops, so hover rows take children 0-49 and side texts
        // take 50-99, which fills exactly ROWS * 2 slots.
        list.totalChildren(ROWS * 2);
        int i = 0;
        for (int row = 0; row < ROWS; row++, i++) {
            int id = 64541 + row;
            addHoverText(id, "", "Select", tda, 1, TEXT, false, true, 158);
            // A click height of ROW_H - 1 = 19 ends each row's area before the next row starts at
            // y = 20n + 2; for example, row 0 spans 2 to 20 and row 1 starts at 22.
            clickHeight(id, ROW_H - 1);
            // Example: row 3 puts its hover text at y 62, and the second loop puts that row's side
            // text at y 65, x 124.
            list.child(i, id, 3, row * ROW_H + 2);
        }
        for (int row = 0; row < ROWS; row++, i++) {
            int id = 64591 + row;
            addText(id, "", tda, 0, MUTED, false, true);
            list.child(i, id, 124, row * ROW_H + 5);
        }
    }
}
