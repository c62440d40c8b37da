/*
 * Builds bank interface 60000 in one static call: a bordered 488x330 body, ten stacked tab
 * buttons, a header of counters and controls, the item container inside scroll layer 5385, and a
 * two-row toolbar. Each component is registered by id with an add* helper and then attached to the
 * root with rsi.child at a running slot index. Later children draw above earlier ones, which the
 * border block at the end relies on. The total number of child calls must equal the 59 declared up
 * front.
 */
package com.selroto.interfaces;

import com.selroto.Client;
import com.selroto.RSInterface;
import com.selroto.TextDrawingArea;

/**
 * The bank interface (60000): a 488x330 panel with a column of bank tab
 * buttons, a header with the slot count and search, the item container and
 * a withdraw / deposit toolbar.
 */
public class Bank extends RSInterface {

    static final int PANEL = 0x2A2140;  // panel body
    static final int BAR = 0x231B37;  // toolbar strip
    static final int LINE = 0x2B8C99;  // borders
    static final int GOLD = 0xFF981F;  // title
    static final int TEXT = 0xE6DEFF;  // primary text
    static final int MUTED = 0xA59DBD;  // muted text

    public static void bank(TextDrawingArea[] tda) {
        RSInterface rsi = addInterface(60000);
        // 59 is the exact number of child calls below: 2 for body and strip, 30 for the ten tabs,
        // then 1 sprite, 7 header items, 2 close states, 1 scroll layer, 12 toolbar items and 4
        // borders.
        rsi.totalChildren(59);

        addRectangle(60080, 488, 330, PANEL, 0, true);          // body
        /* box borders */
        addRectangle(60081, 488, 1, LINE, 0, true);             // top
        addRectangle(60082, 488, 1, LINE, 0, true);             // bottom
        addRectangle(60083, 1, 330, LINE, 0, true);             // left
        addRectangle(60084, 1, 330, LINE, 0, true);             // right
        // Placed at x 13, the 486 px strip sits one pixel inside each side border, and its 44 rows
        // from y 287 stop where the bottom border at y 331 begins.
        addRectangle(60086, 486, 44, BAR, 0, true);            // toolbar strip

        rsi.child(0, 60080, 12, 2);
        rsi.child(1, 60086, 13, 287);
        int slot = 2;

        /* bank tabs 0-9: a collapse button plus an expand button with its
         * hover state, all stacked on the same spot. Tab 0 views all tabs. */
        for (int t = 0; t < 40; t += 4) {
            // Each tab takes four consecutive ids from collapse because t steps by 4, so tab 2
            // uses 60039 to 60042 and tab 9 ends at 60070.
            final int collapse = 60031 + t;

            addButton(collapse, Client.spriteCache.get(195),
                    Client.spriteCache.get(195),
                    "Collapse " + (t == 0 ? "@or2@all tabs" : "tab @or2@" + t / 4),
                    39, 40);

            final int expand = collapse + 1;
            final int expandHover = collapse + 2;
            final int tab = t / 4;       // the tab index
            // Both conditions compare against the tab index and 0. Tab 0 uses compare type 1 for
            // both conditions and repeats its first script in place of the tab-keyed second one.
            int[] compareTypes = { 1, t == 0 ? 1 : 3 };
            int[] requiredValues = { tab, 0 };
            int[][] scripts = { {5, 211, 0}, { 21, tab, 0 } };
            if (tab == 0)
                scripts = new int[][] { {5, 211, 0}, { 5, 211, 0 } };
            addHoverConfigButton(expand, expandHover, 193, 195, 39, 40,
                    t == 0 ? "View all" : "New tab", compareTypes, requiredValues, scripts);
            addHoveredConfigButton(interfaceCache[expand], expandHover,
                    collapse + 3, 194, 195);
            // This covers collapse + 1 to collapse + 3: the expand button, its hover and the extra
            // id given to addHoveredConfigButton.
            for (int id = expand; id <= expand + 2; id++)
                interfaceCache[id].parentID = 60000;
            // All three buttons of a tab share one spot, 40 px further right per tab: tab 0 is at
            // x 55 and tab 9 at x 415.
            rsi.child(slot++, collapse, 55 + tab * 40, 37);
            rsi.child(slot++, expand, 55 + tab * 40, 37);
            rsi.child(slot++, expandHover, 55 + tab * 40, 37);
        }

        /* header */
        addSprite(60001, Client.spriteCache.get(868));
        addText(60079, "", tda, 0, MUTED, false, true);
        addSprite(60029, Client.spriteCache.get(197));
        rsi.child(slot++, 60029, 58, 42);
        addText(60005, "Bank", tda, 2, GOLD, false, true);
        addHoverButton(60002, 24, 15, 15, "Close", 250, 60003, 3);
        addHoveredButton(60003, 25, 15, 15, 60004);

        /* slot count, slot purchase, break-down toggle and search */
        addText(60017, "%1", tda, 0, TEXT, true);
        // The "%1" text is paired with this single script, which names item container 5382.
        interfaceCache[60017].scripts = new int[][] { { 22, 5382, 0 } };   // used
        addText(60085, "/", tda, 0, MUTED, true, true);
        addText(60018, "360", tda, 0, TEXT, true, true);                // total
        addHoverText(60023, "", "Buy 5 more bank slots", tda, 0, 0x8FC485, false, true, 150);
        addHoverText(60024, "", "Toggle break-down mode", tda, 0, 0xFF8FA8, false, true, 100);
        textButton(60019, "Search", "Search", tda, 0, TEXT, 64, 20);

        rsi.child(slot++, 60005, 22, 10);
        rsi.child(slot++, 60017, 74, 14);
        rsi.child(slot++, 60085, 90, 14);
        rsi.child(slot++, 60018, 106, 14);
        rsi.child(slot++, 60023, 130, 14);
        rsi.child(slot++, 60024, 296, 14);
        rsi.child(slot++, 60019, 400, 10);

        /* close button and its hover state */
        rsi.child(slot++, 60002, 476, 12);
        rsi.child(slot++, 60003, 476, 12);

        /* the item container and its scroll layer (5385) */
        addContainer(5382, 109, 12, 75,
                new String[] { "Withdraw-1", "Withdraw-5", "Withdraw-10", "Withdraw-All", "Withdraw-X", null, "Withdraw-All but one" });
        interfaceCache[5382].invSpritePadX = 6;

        interfaceCache[5385].width = 460;
        interfaceCache[5385].height = 206;
        interfaceCache[5385].scrollMax = 1444;
        // Only the child whose id is 5382 is moved, to x 4 inside the layer; if 5385 lists no such
        // child, nothing changes.
        for (int s = 0; s < interfaceCache[5385].children.length; s++)
            if (interfaceCache[5385].children[s] == 5382)
                interfaceCache[5385].childX[s] = 4;
        interfaceCache[5382].contentType = 206;
        rsi.child(slot++, 5385, 15, 80);

        /* toolbar: withdraw mode, drag mode, quantities, placeholders, deposits */
        textButton(60007, "As: Item", "Withdraw as items or notes", tda, 0, TEXT, 76, 18);
        textButton(60006, "Mode: Swap", "Swap or insert when you drag items", tda, 0, TEXT, 90, 18);
        addText(60087, "Withdraw", tda, 0, MUTED, false, true);              // label
        String[] qty = { "1", "10", "50", "All", "X" };
        String[] cmds = { "Withdraw-1", "Withdraw-10", "Withdraw-50", "Withdraw-All", "Withdraw-X" };
        // The quantity buttons take ids 60074 to 60078 in qty order, each with the cmds entry at
        // the same index, so both arrays must keep one length and order.
        for (int q = 0; q < qty.length; q++)
            textButton(60074 + q, qty[q], cmds[q], tda, 0, TEXT, 40, 18);   // quantity row
        textButton(60073, "Placeholders: Off", "Keep a spot for items you take out", tda, 0, TEXT, 122, 18);
        textButton(60072, "Release placeholders", "Clear every empty placeholder", tda, 0, MUTED, 124, 18);
        textButton(60008, "Deposit pack", "Deposit your inventory", tda, 0, 0x8FC485, 100, 18);
        textButton(60011, "Deposit worn", "Deposit what you're wearing", tda, 0, 0x8FC485, 100, 18);
        rsi.child(slot++, 60007, 20, 291);
        rsi.child(slot++, 60006, 100, 291);
        rsi.child(slot++, 60087, 200, 294);
        // Each 40 px button starts 44 px after the previous one, leaving 4 px gaps, so X at q = 4
        // lands at x 426.
        for (int q = 0; q < qty.length; q++)
            rsi.child(slot++, 60074 + q, 250 + q * 44, 291);

        rsi.child(slot++, 60073, 20, 310);
        rsi.child(slot++, 60072, 146, 310);
        rsi.child(slot++, 60008, 290, 310);
        rsi.child(slot++, 60011, 394, 310);

        /* borders, drawn above everything else */
        rsi.child(slot++, 60081, 12, 2);
        // The body spans x 12 to 499 and y 2 to 331, so the bottom and right borders sit on its
        // last row and column.
        rsi.child(slot++, 60082, 12, 331);
        rsi.child(slot++, 60083, 12, 2);
        rsi.child(slot++, 60084, 499, 2);
    }
}
