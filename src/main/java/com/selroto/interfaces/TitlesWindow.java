/*
 * Builds the titles window from the given fonts: texts, rectangles and two text buttons placed in
 * 22 child slots, plus a scrolling list of 40 title rows. Each element is created by id first and
 * then placed with setBounds into a numbered slot. The list container 39050 is placed in slot 8
 * before it is created further down.
 */
package com.selroto.interfaces;

import com.selroto.RSInterface;
import com.selroto.TextDrawingArea;

public class TitlesWindow extends RSInterface {

    public static final int ID = 39000;
    /**
     * Row count and row pitch of the list; together they set its scroll height, 40 * 20 = 800
     * pixels, against a visible height of 250.
     */
    private static final int ROWS = 40;
    private static final int ROW_H = 20;

    private static final int PANEL  = 0x2A2140;
    private static final int LINE   = 0x2B8C99;
    private static final int BOX    = 0x231B37;
    private static final int GOLD   = 0xFF981F;
    private static final int TEXT   = 0xE6DEFF;
    private static final int MUTED  = 0xA59DBD;

    public static void widget(TextDrawingArea[] tda) {
        RSInterface t = addInterface(ID);
        addRectangle(58612, 472, 285, PANEL, 0, true);

        // x is the left edge of the list column and right the left edge of the detail column; the
        // divider 58615 falls at x + 169 = 196, between the list's right edge (26 + 160 = 186) and
        // 204.
        int x = 27, right = 204;
        addText(39002, "Titles", tda, 2, GOLD, false, true);
        addText(58613, "", tda, 0, MUTED, false, true);
        addRectangle(58614, 464, 1, LINE, 0, true);
        addRectangle(58615, 1, 256, LINE, 0, true);
        addRectangle(58616, 280, 46, BOX, 0, true);
        addText(58617, "Above your head it reads", tda, 0, MUTED, false, true);
        addText(39003, "", tda, 2, 16777215, false, true);
        addText(39019, "", tda, 0, TEXT, false, true);
        addText(39004, "How to unlock", tda, 0, MUTED, false, true);
        addText(39005, "", tda, 0, MUTED, false, true);
        addText(39006, "", tda, 1, TEXT, false, true);
        addText(39007, "", tda, 1, TEXT, false, true);
        addText(58618, "A Custom title scroll lets you write your own.", tda, 0, MUTED, false, true);

        int by = 262;
        textButton(39011, "Wear title", "Wear this title", tda, 1, 0x8FC485, 92, 22);
        textButton(39008, "Remove title", "Take your title off", tda, 1, TEXT, 92, 22);
        addText(39014, "", tda, 0, MUTED, false, true);
        addText(39015, "", tda, 0, MUTED, false, true);

        // The counter c hands out slots 0 to 21 in call order, matching the 22 declared here, so
        // adding an element means raising this count too.
        setChildren(22, t);
        int c = 0;
        setBounds(15107, 15, 5, c++, t);
        setBounds(58612, 22, 12, c++, t);
        setBounds(15210, 474, 14, c++, t);
        setBounds(15211, 474, 14, c++, t);
        setBounds(39002, 30, 15, c++, t);
        setBounds(58613, right + 126, 17, c++, t);
        setBounds(58614, x, 35, c++, t);
        setBounds(58615, x + 169, 38, c++, t);
        setBounds(39050, x - 1, 40, c++, t);
        setBounds(58616, right, 42, c++, t);
        setBounds(58617, right + 8, 46, c++, t);
        setBounds(39003, right + 8, 62, c++, t);
        setBounds(39019, right, 98, c++, t);
        setBounds(39004, right, 118, c++, t);
        setBounds(39005, right, 118, c++, t);
        setBounds(39006, right, 132, c++, t);
        setBounds(39007, right, 148, c++, t);
        setBounds(58618, right, 244, c++, t);
        setBounds(39011, right, by, c++, t);
        // The second button sits 98 to the right: the first button's 92 pixel width plus a 6 pixel
        // gap.
        setBounds(39008, right + 98, by, c++, t);
        setBounds(39014, 0, 0, c++, t);
        setBounds(39015, 0, 0, c++, t);

        // Scrollable list: each row holds a clickable title name and a small status text
        RSInterface list = addTabInterface(39050);
        list.width = 160;
        list.height = 250;
        list.scrollMax = ROWS * ROW_H;
        setChildren(80, list);
        for (int i = 0; i < ROWS; i++) {
            // Ids interleave so row i uses 39051 + 2i and 39052 + 2i in child slots 2i and 2i + 1;
            // row 39 ends at ids 39129 and 39130 and slot 79, the last of the 80.
            int nameId = 39051 + i * 2, statusId = 39052 + i * 2;
            addHoverText(nameId, "", "View title", tda, 1, TEXT, false, true, 150);
            clickHeight(nameId, 19);
            addText(statusId, "", tda, 0, 0x8A80A8, false, true);
            int y = i * ROW_H;
            setBounds(nameId, 3, y + 2, i * 2, list);
            setBounds(statusId, 118, y + 5, i * 2 + 1, list);
        }
    }
}
