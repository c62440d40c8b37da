package com.selroto.interfaces;

import com.selroto.Client;
import com.selroto.RSInterface;
import com.selroto.TextDrawingArea;

/**
 * Adds three extra skills (Dreamweaving, Starcatching, Moonfishing) to the
 * side skills panel (interface 3917). The panel's rows are squeezed from a
 * 31px to a 28px pitch, and each new skill gets a block of two background
 * sprites, an icon and two text fields, plus a tab button over the block.
 */
public final class SideSkills {

    private SideSkills() {}

    public static final int BASE = 58900;
    private static final int OLD_ROW = 31, ROW = 28;
    private static final int[] COL_X = {-1, 62, 125};

    public static void apply(TextDrawingArea[] tda) {
        RSInterface side = RSInterface.interfaceCache[3917];
        // Nothing is changed if panel 3917 is not loaded. Run this only once: a second call
        // squeezes again (84 becomes 75) and appends the new children twice.
        if (side == null || side.children == null) return;
        /* Move every child from the old row pitch onto the ROW pitch,
         * keeping its offset inside the row. */
        for (int ch = 0; ch < side.children.length; ch++) {
            int orig = side.childY[ch];
            // Example: childY 110 rounds to row 4 with offset 110 - 124 = -14, so the new y is
            // 4*28 - 14 = 98. childY 98 stays in row 3 and becomes 84 + 5 = 89.
            int row = Math.round(orig / (float) OLD_ROW);
            side.childY[ch] = row * ROW + (orig - row * OLD_ROW);
        }

        /* Shift the right-hand children of 3960 down one row and grow it
         * to match. */
        RSInterface tot = RSInterface.interfaceCache[3960];
        if (tot != null && tot.children != null) {
            // Children at x 120 or more move down one ROW (28px), and the height grows by the same
            // amount.
            for (int ch = 0; ch < tot.children.length; ch++)
                if (tot.childX[ch] >= 120)
                    tot.childY[ch] += ROW;
            tot.height += ROW;
        }
        /* background sprites copied from the existing skill blocks */
        RSInterface iconA = RSInterface.interfaceCache[4149];
        RSInterface iconB = RSInterface.interfaceCache[4150];
        // Block positions: {7,2} is x 125, y 196; {8,0} is x -1, y 224; {8,1} is x 62, y 224.
        int[][] rows = {{7, 2}, {8, 0}, {8, 1}};   //{row, column} of each block
        String[] titles = {"Dreamweaving", "Starcatching", "Moonfishing"};
        // 3 skills x 5 children = 15, so n ends at 15.
        int[] addId = new int[15], addX = new int[15], addY = new int[15];
        int n = 0;
        for (int s = 0; s < 3; s++) {
            // Each skill takes 8 ids from BASE, of which b..b+5 are used: 58900-58905, 58908-58913
            // and 58916-58921.
            int b = BASE + s * 8;
            // When 4149 or 4150 is missing, the sprite is skipped but its id is still added as a
            // child below.
            if (iconA != null)
                RSInterface.addSprite(b, iconA.disabledSprite);
            if (iconB != null)
                RSInterface.addSprite(b + 1, iconB.disabledSprite);
            RSInterface.addSprite(b + 2, Client.spriteCache.get(s + 9560));
            RSInterface.addText(b + 3, s == 2 ? "-" : "1", tda, 0, 0xFFFF00, false, true);
            RSInterface.addText(b + 4, s == 2 ? "-" : "1", tda, 0, 0xFFFF00, false, true);
            int[][] ch = {
                {b,                        COL_X[rows[s][1]], rows[s][0] * ROW},
                {b + 1,             COL_X[rows[s][1]] + 30, rows[s][0] * ROW},
                {b + 2,          COL_X[rows[s][1]] + 6,  rows[s][0] * ROW + 5},
                {b + 3,        COL_X[rows[s][1]] + 34, rows[s][0] * ROW + 5},
                {b + 4,   COL_X[rows[s][1]] + 46, rows[s][0] * ROW + 17}};
            for (int[] e : ch) { addId[n] = e[0]; addX[n] = e[1]; addY[n] = e[2]; n++; }
            //tab button covering the whole block
            RSInterface tab = RSInterface.addTabInterface(b + 5);
            tab.type = 8;
            tab.width = 62;
            tab.height = ROW;
            tab.disabledMessage = s == 2 ? "Moonfishing\\nComing soon" : titles[s] + " XP: 0";
        }
        /* Append the new children, then the three tab buttons one pixel
         * right of their blocks. */
        int oldLen = side.children.length;
        // Room for the 15 block children plus the 3 tabs, which are placed after the block
        // children.
        int[] nc = new int[oldLen + n + 3];
        int[] nx = new int[nc.length], ny = new int[nc.length];
        System.arraycopy(side.children, 0, nc, 0, oldLen);
        System.arraycopy(side.childX, 0, nx, 0, oldLen);
        System.arraycopy(side.childY, 0, ny, 0, oldLen);
        for (int i = 0; i < n; i++) {
            nc[oldLen + i] = addId[i];
            nx[oldLen + i] = addX[i];
            ny[oldLen + i] = addY[i];
        }
        for (int s = 0; s < 3; s++) {
            nc[oldLen + n + s] = BASE + s * 8 + 5;
            nx[oldLen + n + s] = COL_X[rows[s][1]] + 1;
            ny[oldLen + n + s] = rows[s][0] * ROW;
        }
        side.children = nc; side.childX = nx; side.childY = ny;
    }
}
