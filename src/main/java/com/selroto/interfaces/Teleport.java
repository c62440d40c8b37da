/*
 * Builds the teleport window as a 42-slot root interface plus a nested, scrolling destination
 * list. It first creates the quick buttons, dividers, category buttons, info-panel widgets and
 * three destination blocks under fixed ids. Then it places them in slot order with a running
 * counter. The category ids come from categoryId, and each destination block uses five consecutive
 * ids starting at BLOCK. Placement must use these same ids. The destination list is bound in the
 * last root slot, then built with one select button per row.
 */
package com.selroto.interfaces;

import com.selroto.RSInterface;
import com.selroto.TextDrawingArea;

/** Teleport window: quick buttons up top, a category list on the left, a
 *  destination list in the middle and the selected info on the right. */
public class Teleport extends RSInterface {

    public static final int ID = 36000;
    public static final int CATEGORIES = 8;
    public static final int ROWS = 60;     // rows in the destination list
    public static final int BLOCKS = 3;     // destination blocks on the info panel

    /**
     * categoryId maps categories 0–6 to 36101–36107 and category 7 to 36133.
     */
    private static final int CATEGORY = 36101;   // 7 ids, the eighth category uses another id
    private static final int LIST = 36006;
    private static final int FIRST_ROW = 36007;  // ROWS consecutive ids
    private static final int HEADER = 36110;
    private static final int STATUS = 36111;
    private static final int BAR_ID = 36112;
    /**
     * Blocks 0, 1 and 2 use 36114–36118, 36119–36123 and 36124–36128; NOTE and FULL follow at
     * 36129 and 36130.
     */
    private static final int BLOCK = 36114;      // 5 ids per block: two texts, go, pin, divider
    private static final int INFO = 36113;
    private static final int FULL = 36130;
    private static final int NOTE = 36129;

    static final int PANEL = 0x2A2140;
    static final int LINE = 0x2B8C99;
    static final int GOLD = 0xFF981F;
    static final int TEXT = 0xE6DEFF;
    static final int MUTED = 0xA59DBD;
    static final int BAR = 0xB89CFF;

    public static void teleportInterface(TextDrawingArea[] font) {
        RSInterface teleportInterface = addInterface(ID);

        addRectangle(36100, 472, 285, PANEL, 0, true);
        addText(36005, "Teleports", font, 2, GOLD, false, true);

        // Quick buttons: home, AFK zone and last location
        textButton(36003, "Home", "Teleport home", font, 1, 0x8FC485, 58, 18);
        // Quick buttons are laid out left to right: Home at x 30–88, AFK at 92–162, and last
        // location from 166.
        textButton(36002, "AFK Zone", "Teleport to the AFK zone", font, 1, 0xFFD27F, 70, 18);
        textButton(36004, "Last: none", "Go to your last location", font, 1, 0xC9A7FF, 200, 18);

        // Divider lines: one under the quick buttons, two between the columns
        addRectangle(36108, 464, 1, LINE, 0, true);

        // The two vertical dividers sit at x = 134 and x = 284, enclosing the destination list,
        // which is 130 px wide and starts at x = 138.
        addRectangle(36109, 1, 234, LINE, 0, true);

        addRectangle(36131, 1, 234, LINE, 0, true);

        for (int i = 0; i < CATEGORIES; i++) {
            textButton(categoryId(i), "", "Open", font, 1, TEXT, 100, 19);
        }

        // Info panel: header, status, progress bar and info text
        addText(HEADER, "", font, 2, 0xFFFFFF, false, true);
        addText(STATUS, "", font, 0, MUTED, false, true);
        addProgressBar(BAR_ID, 0.0, 114, 8, "");
        // Colour is set on the cached bar after addProgressBar has created it.
        interfaceCache[BAR_ID].textColor = BAR;
        addText(INFO, "", font, 0, MUTED, false, true);

        // Three destination blocks
        for (int i = 0; i < BLOCKS; i++) {
            // Ids for block i start at BLOCK + 5*i: text, second text, go, pin and divider, in
            // that order.
            int b = BLOCK + i * 5;
            addText(b, "", font, 1, 0xFFFFFF, false, true);
            addText(b + 1, "", font, 0, MUTED, false, true);
            textButton(b + 2, "", "Go", font, 1, 0x8FC485, 62, 17);
            textButton(b + 3, "", "Pin to Favourites", font, 0, 0xFFD27F, 62, 17);
            addRectangle(b + 4, 196, 1, 0x3E3163, 0, true);      // divider between blocks
        }

        addText(NOTE, "", font, 0, MUTED, false, true);
        textButton(FULL, "", "Open the Boss Instances window", font, 0, 0xC9A7FF, 78, 16);
        textButton(36132, "", "Extend: +100 kills for 10k Dreamshards", font, 0, 0xFFD27F, 78, 16);

        // 42 = 11 fixed slots, 8 categories, 6 info widgets, 15 block widgets, the note and the
        // list.
        setChildren(42, teleportInterface);
        setBounds(15107, 15, 5, 0, teleportInterface);
        setBounds(36100, 22, 12, 1, teleportInterface);
        setBounds(15210, 474, 14, 2, teleportInterface);
        setBounds(15211, 474, 14, 3, teleportInterface);
        setBounds(36005, 30, 15, 4, teleportInterface);
        setBounds(36003, 30, 33, 5, teleportInterface);
        setBounds(36002, 92, 33, 6, teleportInterface);
        setBounds(36004, 166, 33, 7, teleportInterface);
        setBounds(36108, 27, 55, 8, teleportInterface);
        setBounds(36109, 134, 58, 9, teleportInterface);
        setBounds(36131, 284, 58, 10, teleportInterface);
        int slot = 11;
        for (int i = 0; i < CATEGORIES; i++) {
            // Category buttons are 19 px tall at a 23 px pitch, from y = 60 down to y = 221.
            setBounds(categoryId(i), 30, 60 + i * 23, slot++, teleportInterface);
        }
        setBounds(HEADER, 290, 60, slot++, teleportInterface);
        setBounds(STATUS, 290, 77, slot++, teleportInterface);
        setBounds(BAR_ID, 290, 90, slot++, teleportInterface);
        setBounds(INFO, 290, 101, slot++, teleportInterface);
        setBounds(36132, 410, 78, slot++, teleportInterface);
        setBounds(FULL, 410, 60, slot++, teleportInterface);
        for (int i = 0; i < BLOCKS; i++) {
            // Blocks start at y = 116, 168 and 220; their dividers fall at y + 49 (165, 217, 269),
            // above the note at 276.
            int y = 116 + i * 52;       // two text lines, the button row, then the divider
            setBounds(BLOCK + i * 5, 290, y, slot++, teleportInterface);
            setBounds(BLOCK + i * 5 + 1, 290, y + 15, slot++, teleportInterface);
            setBounds(BLOCK + i * 5 + 2, 290, y + 29, slot++, teleportInterface);
            // The pin button starts 66 px right of the go button, which is 62 px wide, so there is
            // a 4 px gap between them.
            setBounds(BLOCK + i * 5 + 3, 356, y + 29, slot++, teleportInterface);
            setBounds(BLOCK + i * 5 + 4, 290, y + 49, slot++, teleportInterface);
        }
        setBounds(NOTE, 290, 276, slot++, teleportInterface);
        // The list takes the last slot, 41; the count passed to setChildren above has to match it.
        setBounds(LIST, 138, 58, slot++, teleportInterface);

        RSInterface list = addTabInterface(LIST);
        list.width = 130;
        list.height = 234;
        // 60 rows at a 19 px pitch give a scroll length of 1140; each 17 px button leaves a 2 px
        // gap.
        list.scrollMax = ROWS * 19;
        setChildren(ROWS, list);
        for (int i = 0; i < ROWS; i++) {
            textButton(FIRST_ROW + i, "", "Select", font, 1, TEXT, 126, 17);
            setBounds(FIRST_ROW + i, 0, i * 19, i, list);
        }
    }

    /**
     * Category 7 gives 36126 + 7 = 36133, just past the 36132 extend button.
     */
    static int categoryId(int i) { return i < 7 ? CATEGORY + i : 36126 + i; }
}
