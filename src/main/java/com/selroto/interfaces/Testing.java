/*
 * Sets up a test tab, 32200, holding one model viewer, 32201, at offset (15, 15).
 */
package com.selroto.interfaces;

import com.selroto.RSInterface;
import com.selroto.TextDrawingArea;

public class Testing extends RSInterface {

    public static void testInt(TextDrawingArea[] tda) {
        RSInterface rsi = addTabInterface(32200);
        rsi.totalChildren(1);
        modelViewer(32201,  2,  315);
        rsi.child(0, 32201, 15, 15);
    }
}
