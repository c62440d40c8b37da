/*
 * Builds achievements interface 56800, which holds a background sprite, title, close button,
 * description and reward texts, an item container, a progress bar with placeholder numbers, a
 * category summary, five config sprites and a scrolling list, 56830. Each widget is registered by
 * id first and then placed as a numbered child of the root. The list is a separate tab interface
 * built after the root's children and referenced by id as child 14.
 */
package com.selroto.interfaces;

import com.selroto.RSInterface;
import com.selroto.TextDrawingArea;

public class Achievements extends RSInterface {

    public static void achievementInterface(TextDrawingArea[] tda) {
        RSInterface rsi = addInterface(56800);
        addSprite(56801, 937);
        addText(56802, "Dreamgrove Achievements", tda, 2, 16753920, true, true);
        addHoverButton(56803, 252, 21, 21, "Close", -1, 56804, 1);
        addHoveredButton(56804, 253, 21, 21, 56805);

        addText(56806, "Description:", tda, 3, 16753920, true, true);
        addText(56807, "Kill 100 players with Granite maul special", tda, 0, 12553762, true, true);
        addText(56808, "Rewards:", tda, 3, 16753920, true, true);
        addText(56809, "5,000 Blood money", tda, 0, 12553762, true, true);
        addContainer(56810, 0, 6, 5, 22, 21, 100, false, true, true,  new String[]{});
        addProgressBar(56811, 30, 253, 35, null);
        addText(56812, "30/100", tda, 0, 16777215, true, true);
        addText(56813, "30%", tda, 0, 16777215, true, true);
        addText(56814, "PvP Achievements", tda, 0, 15770399, true, true);
        addText(56815, "5/23 Completed", tda, 0, 12557923, true, true);

        addConfigSprite(56816, 171, 298, 0, 527);
        addConfigSprite(56817, 172, 298, 1, 527);
        addConfigSprite(56818, 170, 298, 2, 527);
        addConfigSprite(56819, 173, 298, 3, 527);
        addConfigSprite(56820, 174, 298, 4, 527);

        // This count must match the child indices used below, which run from 0 to 19.
        rsi.totalChildren(20);
        rsi.child(0, 56801, 65,32);
        rsi.child(1, 56802, 338,40);
        // The close button and its hovered state share one position, so they overlap.
        rsi.child(2, 56803, 438,39);
        rsi.child(3, 56804, 438,39);
        rsi.child(4, 56806, 335,90);
        rsi.child(5, 56807, 335,115);
        rsi.child(6, 56808, 335,145);
        rsi.child(7, 56809, 335,170);
        rsi.child(8, 56810, 315,190);
        rsi.child(9, 56811, 207,234);
        rsi.child(10, 56812, 325,236);
        rsi.child(11, 56813, 325,254);
        rsi.child(12, 56814, 138,241);
        rsi.child(13, 56815, 138,255);

        // The scroll list 56830 built below is placed at x -50.
        rsi.child(14, 56830, -50,40);
        // All five config sprites are placed at 206,38, so they overlap in children 15 to 19.
        rsi.child(15, 56816, 206,38);
        rsi.child(16, 56817, 206,38);
        rsi.child(17, 56818, 206,38);
        rsi.child(18, 56819, 206,38);
        rsi.child(19, 56820, 206,38);


        RSInterface rsi2 = addTabInterface(56830);
        rsi2.scrollPosition = 0;
        rsi2.contentType = 0;
        rsi2.width = 235;
        rsi2.height = 197;
        // The scroll height is 80 rows at 20 px each, which comes to 1600.
        rsi2.scrollMax = 80 * 20;
        // The list has 80 rows with two children each, a button and a text, giving 160.
        rsi2.totalChildren(160);
        int children = 0;
        int row = 0;
        int rowY = 0;
        int rowStep = 20;
        int rowSprite = 856;
        // Each pass moves i forward by 2, once from the loop step and once from the i++ below, so
        // 160 becomes 80 rows. Row 0 uses ids 56831 and 56832, and row 1 uses 56833 and 56834, so
        // the ids never collide.
        for (int i = 0; i < 160; i++) {
            // alternate the row background sprite
            if (row % 2 != 0) {
                rowSprite = 857;
            } else {
                rowSprite = 856;
            }
            addButton(56831+i, rowSprite, "View achievement");
            rsi2.child(children++, 56831+i, 120, rowY);
            addText(56832+i, "", tda, 0, 16753920, false, true);
            // The text is offset 4 px right and 5 px down from its row button.
            rsi2.child(children++, 56832+i, 124, rowY+5);
            rowY += rowStep;
            i++;
            row++;
        }
    }

}
