/*
 * Builds the rune pouch window 41700 and the divine rune pouch window 41712. Each has a background
 * sprite, three centred texts, a close button with a hover layer, a withdraw container and a
 * deposit container, filling eight child slots. decode builds the standard pouch first and the
 * divine one second. The components 41702-41704, 41708 and 41711 are created with the same
 * arguments in both builders and appear as children of both windows.
 */
package com.selroto.interfaces;

import com.selroto.RSInterface;
import com.selroto.TextDrawingArea;

public class RunePouch extends RSInterface {

    /**
     * Both pouches share the texts 41702-41704, the hover layer 41708 and the deposit container
     * 41711, which they build alike; the divine pouch's close button and withdraw container, built
     * otherwise, are 41714 and 41715.
     */
    public static void decode(TextDrawingArea[] tda) {
        runePouch(tda);
        divineRunePouch(tda);
    }

    private static void runePouch(TextDrawingArea[] tda) {

        RSInterface rsInterface = RSInterface.addInterface(41700);

        RSInterface.addSprite(41701, 939);
        RSInterface.addText(41702, "", tda, 2, 0xFFA500, true, true);
        RSInterface.addText(41703, "", tda, 1, 0xFFA500, true, true);

        RSInterface.addText(41704, "", tda, 2, 0xFFA500, true, true);
        // The close button 41707 and the hover layer 41708 are placed at the same point, so the
        // layer lies over the button.
        RSInterface.newHoverButton(41707, 252, 253, "Close", 1, 0xffffff, "");
        RSInterface.addHoveredButton(41708, 253, 21, 21, 41709);

        // The withdraw and deposit containers take different numeric arguments from each other,
        // and the divine pouch builds its own withdraw container 41715 with other numbers again.
        RSInterface.addContainer(41710, 3, 1, 22, 1, false, true, true, new String[]{"Withdraw-1", "Withdraw-10", "Withdraw-100", "Withdraw-All", "Withdraw-X"});

        RSInterface.addContainer(41711, 7, 4, 14, 2, false, true, true, new String[]{"Deposit-1", "Deposit-10", "Deposit-100", "Deposit-All", "Deposit-X"});

        // Eight slots, one for each child call below; raise this number when you add a child.
        rsInterface.totalChildren(8);
        int slot = 0;
        rsInterface.child(slot++, 41701, 79, 19);
        rsInterface.child(slot++, 41702, 253, 27);
        rsInterface.child(slot++, 41703, 253, 62);
        rsInterface.child(slot++, 41704, 253, 137);
        rsInterface.child(slot++, 41707, 403, 26);
        rsInterface.child(slot++, 41708, 403, 26);
        rsInterface.child(slot++, 41710, 188, 84);
        rsInterface.child(slot++, 41711, 105, 154);

    }

    private static void divineRunePouch(TextDrawingArea[] tda) {
        RSInterface rsInterface = RSInterface.addInterface(41712);

        RSInterface.addSprite(41713, 940);
        RSInterface.addText(41702, "", tda, 2, 0xFFA500, true, true);
        RSInterface.addText(41703, "", tda, 1, 0xFFA500, true, true);
        RSInterface.addText(41704, "", tda, 2, 0xFFA500, true, true);
        // This close button is built with addHoverButton instead of newHoverButton, and it is
        // passed 41708, the hover layer created on the next line.
        RSInterface.addHoverButton(41714, 252, 21, 21, "Close", -1, 41708, 1);
        RSInterface.addHoveredButton(41708, 253, 21, 21, 41709);

        RSInterface.addContainer(41715, 4, 1, 8, 1, false, true, true, new String[]{"Withdraw-1", "Withdraw-10", "Withdraw-100", "Withdraw-All", "Withdraw-X"});

        // The same deposit container as in the standard pouch, rebuilt here with identical
        // arguments.
        RSInterface.addContainer(41711, 7, 4, 14, 2, false, true, true, new String[]{"Deposit-1", "Deposit-10", "Deposit-100", "Deposit-All", "Deposit-X"});

        rsInterface.totalChildren(8);
        int slot = 0;
        rsInterface.child(slot++, 41713, 79, 19);
        rsInterface.child(slot++, 41702, 253, 27);
        rsInterface.child(slot++, 41703, 253, 62);
        rsInterface.child(slot++, 41704, 253, 137);
        // The close button and the hover layer shift together, 4px left and 2px down from the
        // standard pouch's spot, so the layer still lines up with the button.
        rsInterface.child(slot++, 41714, 403 - 4, 26 + 2);
        rsInterface.child(slot++, 41708, 403 - 4, 26 + 2);
        // The divine withdraw container sits 10px further left and 3px higher than 41710 does in
        // the standard pouch.
        rsInterface.child(slot++, 41715, 178, 84 - 3);
        rsInterface.child(slot++, 41711, 105, 154);
    }

}
