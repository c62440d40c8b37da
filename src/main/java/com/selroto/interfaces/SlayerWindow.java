/*
 * Builds the Slayer window by creating each child widget under a fixed id, then placing it in the
 * root interface by slot number. It works in two passes. First the widgets are made with addText,
 * textButton and similar helpers. Then setChildren fixes the slot count, and setBounds fills slots
 * 0 to 43 in order through a running slot counter. The reward shop is a nested scrolling interface
 * with its own slot sequence: one item container plus three widgets per row. Both passes call
 * masterButton, so the ids they use match.
 */
package com.selroto.interfaces;

import com.selroto.RSInterface;
import com.selroto.TextDrawingArea;

/** Slayer window: master buttons in two rows along the top, the current task
 *  on the left and the reward shop on the right. */
public class SlayerWindow extends RSInterface {

    public static final int ID = 49500;

    private static final int MASTERS = 14;
    private static final int REWARDS = 30;

    /**
     * Pixel height of one shop row; it sets both the shop's scroll length and each row's vertical
     * offsets, so changing it moves everything together.
     */
    private static final int ROW_H = 36;
    private static final int PANEL = 0x2A2140;
    private static final int LINE = 0x2B8C99;
    private static final int GOLD = 0xFF981F;
    private static final int TEXT = 0xE6DEFF;
    private static final int MUTED = 0xA59DBD;
    private static final int BAR = 0xB89CFF;

    public static void widget(TextDrawingArea[] font) {
        RSInterface board = addInterface(ID);

        addRectangle(49501, 472, 285, PANEL, 0, true);
        addText(49502, "Slayer", font, 2, GOLD, false, true);
        addText(49503, "", font, 1, TEXT, false, true);

        // Master picker: two rows of seven
        for (int i = 0; i < MASTERS; i++) {
            // Each master button gets its id from masterButton, which the placement loop below
            // calls again with the same i.
            textButton(masterButton(i), "", "Ask this master", font, 0, 0xC9A7FF, 62, 16);
        }

        addRectangle(49504, 462, 1, LINE, 0, true);    // under the masters
        addRectangle(49509, 1, 223, LINE, 0, true);    // split between task and shop
        addText(49510, "Your task", font, 2, GOLD, false, true);
        addText(49511, "", font, 2, 0xFFFFFF, false, true);
        addText(49512, "", font, 0, MUTED, false, true);
        addProgressBar(49513, 0.0, 205, 10, "");
        // The bar must already be in interfaceCache before its colour can be set, so this line has
        // to follow addProgressBar.
        interfaceCache[49513].textColor = BAR;
        addText(49514, "", font, 0, TEXT, false, true);

        for (int i = 0; i < 4; i++) {
            // The third line (i == 2) uses a warmer colour than the other three.
            addText(49515 + i, "", font, 1, i == 2 ? 0xFFD27F : TEXT, false, true);
        }

        textButton(49520, "", "New task", font, 1, 0x8FC485, 100, 20);
        textButton(49521, "", "Fight", font, 1, 0x8FC485, 100, 20);
        textButton(49522, "", "Skip task", font, 1, TEXT, 100, 20);
        textButton(49523, "", "Block boss", font, 1, 0xFF8FA8, 100, 20);
        textButton(49524, "", "Unblock all", font, 1, TEXT, 100, 20);
        textButton(49526, "", "Cancel task", font, 1, 0xFF8FA8, 100, 20);
        addText(49525, "", font, 0, MUTED, false, true);

        addText(49530, "Rewards", font, 2, GOLD, false, true);
        for (int i = 0; i < 4; i++) {
            textButton(49531 + i, "", "Buy this many", font, 0, 0xC9A7FF, 38, 18);
        }

        // 44 slots: six header slots, 14 masters, 23 task and shop-heading widgets, and the shop
        // interface in slot 43. Adding a widget means raising this count.
        setChildren(44, board);
        // Ids 15107, 15210 and 15211 sit in slots 0, 2 and 3 at the same offsets in every window
        // in this package.
        setBounds(15107, 15, 5, 0, board);
        setBounds(49501, 22, 12, 1, board);
        setBounds(15210, 474, 14, 2, board);
        setBounds(15211, 474, 14, 3, board);
        setBounds(49502, 30, 15, 4, board);
        setBounds(49503, 200, 16, 5, board);
        // masters: rows of seven
        int slot = 6;
        for (int i = 0; i < MASTERS; i++) {
            // Seven per row at a 65 px pitch and 18 px apart; for example, i = 9 lands at x = 30 +
            // 2*65 = 160, y = 30 + 18 = 48.
            setBounds(masterButton(i), 30 + (i % 7) * 65, 30 + (i / 7) * 18, slot++, board);
        }
        setBounds(49504, 27, 67, slot++, board);
        setBounds(49509, 243, 70, slot++, board);
        setBounds(49510, 30, 72, slot++, board);
        setBounds(49511, 30, 90, slot++, board);
        setBounds(49512, 30, 107, slot++, board);
        setBounds(49513, 30, 121, slot++, board);
        setBounds(49514, 30, 135, slot++, board);
        for (int i = 0; i < 4; i++) setBounds(49515 + i, 30, 151 + i * 13, slot++, board);
        setBounds(49520, 30, 208, slot++, board);
        // Placed at exactly the same spot as 49520, so these two buttons overlap.
        setBounds(49521, 30, 208, slot++, board);
        setBounds(49522, 135, 208, slot++, board);
        setBounds(49523, 30, 230, slot++, board);
        setBounds(49526, 135, 230, slot++, board);
        setBounds(49524, 30, 252, slot++, board);
        setBounds(49525, 30, 276, slot++, board);
        setBounds(49530, 252, 72, slot++, board);
        // Four buy-amount buttons, 38 px wide at a 40 px pitch, starting at x = 326.
        for (int i = 0; i < 4; i++) setBounds(49531 + i, 326 + i * 40, 70, slot++, board);

        // Reward shop: a scrolling list of rows
        setBounds(49540, 250, 92, slot, board);
        RSInterface shop = addInterface(49540);
        shop.width = 236;
        shop.height = 201;
        // 30 rows of 36 px give a scroll length of 1080.
        shop.scrollMax = REWARDS * ROW_H;
        addContainer(49541, 1, REWARDS, 0, 4, false, false, true, new String[0]);
        // 91 = the container in slot 0 plus three widgets for each of the 30 rows.
        setChildren(91, shop);

        // item container, then two text lines and a buy button per row
        setBounds(49541, 2, 2, 0, shop);
        int shopSlot = 1;
        for (int i = 0; i < REWARDS; i++) {
            addText(49610 + i, "", font, 1, TEXT, false, true);
            addText(49640 + i, "", font, 0, MUTED, false, true);
            addButtonWithoutSprite(49670 + i, "Buy", 34, 216);
            // Row i uses ids 49610+i, 49640+i and 49670+i; for example, row 2 has its title at y =
            // 76 and its second line at y = 91.
            setBounds(49610 + i, 40, i * ROW_H + 4, shopSlot++, shop);
            setBounds(49640 + i, 40, i * ROW_H + 19, shopSlot++, shop);
            setBounds(49670 + i, 0, i * ROW_H, shopSlot++, shop);
        }
    }

    // Master buttons are spread over three id ranges
    private static int masterButton(int i) {
        // Masters 0–3 map to 49505–49508, master 4 to 49527, and masters 5–13 to 49550–49558 (for
        // example, i = 6 gives 49551).
        return i < 4 ? 49505 + i : i == 4 ? 49527 : 49545 + i;
    }
}
