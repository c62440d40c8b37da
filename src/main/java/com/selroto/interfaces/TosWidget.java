/*
 * Builds the donation terms window, interface 48800: two sprites, titles, an input field whose
 * prompt asks the player to type agreement, two hover buttons and a scrolling box holding six
 * terms sections. The outer interface gets nine slots filled through child(index, id, x, y). Slot
 * 8 points at 48810, which is only created afterwards as the scrolling box, whose twelve slots are
 * filled by setBounds.
 */
package com.selroto.interfaces;

import com.selroto.RSInterface;
import com.selroto.TextDrawingArea;

import osv.awt.Color;

public class TosWidget extends RSInterface {

    /**
     * Only delegates to tosWidget, so both entry points build the same interface.
     */
    public static void decode(TextDrawingArea[] tda) {
        tosWidget(tda);
    }

    public static void tosWidget(TextDrawingArea[] tda) {
        RSInterface rsinterface = addInterface(48800);
        // Nine slots, indices 0 to 8, each filled once by the child calls below.
        setChildren(9, rsinterface);

        addSprite(48801, 1003);
        rsinterface.child(0, 48801, 15, 7);

        addText(48802, "Dreamgrove Donations", 0xFF9933, true, true, -1, tda, 2);
        rsinterface.child(1, 48802, 255, 20);

        addRectangle(48803, 70, Color.BLACK.getRGB(), true, 480, 322);
        rsinterface.child(2, 48803, 15, 7);

        addSprite(48804, 371);
        rsinterface.child(3, 48804, 100, 30);

        addText(48805, "Dreamgrove ToS", 0xFF9933, true, true, -1, tda, 2);
        rsinterface.child(4, 48805, 250, 40);
        addInputField(48806, 8, 0xFF981F, "Type 'I Agree' and click enter to accept ToS", 230, 25, false, false, "[A-Za-z0-9 ]");
        rsinterface.child(5, 48806, 132, 215);

        // Both buttons use sprite 291 with 290 as their hover sprite; only their labels and text
        // colors differ.
        int hoverSpriteId = 290;
        newHoverButton(48807, 291, hoverSpriteId, "Checkout", 1, 16777215, "   <itm=995>    Checkout <itm=995>");
        rsinterface.child(6, 48807, 135, 245);
        newHoverButton(48808, 291, hoverSpriteId, "Cancel", 1, 0xFF0000, "Cancel");
        rsinterface.child(7, 48808, 240, 245);
        rsinterface.child(8, 48810, 113, 64);  // Container for ToS content

        RSInterface rsi = addInterface(48810);  // Scrolling container for ToS sections
        // Twelve slots hold six heading and body pairs: heading k goes in slot 2k and its body in
        // slot 2k + 1.
        setChildren(12, rsi);
        rsi.width = 260;
        rsi.height = 140;
        // Only 140 of the 360 scrollable pixels show at once; the last body starts at 285, leaving
        // 75 pixels for its four lines.
        rsi.scrollMax = 360;

// 1. Acceptance of Terms
        addText(48811, "1. Acceptance of Terms", tda, 3, 0xF5F5DC, true, true);
        // x 130 is half of the box width 260. Each body sits 15 pixels below its heading, and the
        // next heading follows 50 pixels after a three line body and 60 after a four line one, as
        // from 60 to 110 and from 110 to 170.
        setBounds(48811, 130, 0, 0, rsi);
        // Written as a doubled backslash in the source, each break here is a backslash and an n,
        // two characters, not a Java newline character.
        addText(48812, "By donating to receive virtual goods in Dreamgrove\\n(the 'Game'), you ('the Player') agree to these\\nTerms of Service ('Terms'). If you do not agree\\nto these Terms, you must not complete the donation.", tda, 0, 0xD2B48C, true, true);
        setBounds(48812, 130, 15, 1, rsi);

// 2. Virtual Goods
        addText(48813, "2. Virtual Goods", tda, 3, 0xF5F5DC, true, true);
        setBounds(48813, 130, 60, 2, rsi);
        addText(48814, "Virtual goods are non-refundable, hold no real\\nworld monetary value, and cannot be exchanged\\nfor cash or other real-world assets.", tda, 0, 0xD2B48C, true, true);
        setBounds(48814, 130, 75, 3, rsi);

// 3. Non-Refundable Policy
        addText(48815, "3. Non-Refundable Policy", tda, 3, 0xF5F5DC, true, true);
        setBounds(48815, 130, 110, 4, rsi);
        addText(48816, "All donations are final and non-refundable.\\nOnce the donation is made, the virtual goods\\nwill be credited to your account and cannot\\nbe revoked or exchanged.", tda, 0, 0xD2B48C, true, true);
        setBounds(48816, 130, 125, 5, rsi);

// 4. Account Responsibility
        addText(48817, "4. Account Responsibility", tda, 3, 0xF5F5DC, true, true);
        setBounds(48817, 130, 170, 6, rsi);
        addText(48818, "You are responsible for maintaining the security\\nof your account. Any actions taken from your\\naccount will be considered your own.", tda, 0, 0xD2B48C, true, true);
        setBounds(48818, 130, 185, 7, rsi);

// 5. No Guarantee of Availability
        addText(48819, "5. No Guarantee of Availability", tda, 3, 0xF5F5DC, true, true);
        setBounds(48819, 130, 220, 8, rsi);
        addText(48820, "We do not guarantee the availability of virtual\\ngoods or the Game. Virtual goods may be\\naltered or removed without notice.", tda, 0, 0xD2B48C, true, true);
        setBounds(48820, 130, 235, 9, rsi);

// 6. Changes to Terms
        addText(48821, "6. Changes to Terms", tda, 3, 0xF5F5DC, true, true);
        setBounds(48821, 130, 270, 10, rsi);
        addText(48822, "These Terms of Service may be updated or\\nmodified at any time without prior notice.\\nContinued use of the Game constitutes\\nacceptance of the revised Terms.", tda, 0, 0xD2B48C, true, true);
        setBounds(48822, 130, 285, 11, rsi);
    }
}
