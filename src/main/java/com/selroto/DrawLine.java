/*
 * Builds a line interface component that registers itself in interfaceCache under its id, holding
 * colour, opacity and LineType for drawing code.
 */
package com.selroto;

/**
 * This class is used to create a dynamic line either horizontally or vertically
 */
public class DrawLine extends RSInterface {

    private final LineType lineType;

    public enum LineType {
        HORIZONTAL, VERTICAL
    }

    public DrawLine(int id, int direction, int color, int alpha, LineType type) {
        parentID = id;
        this.type = TYPE_LINE;
        this.textColor = color;
        this.atActionType = 0;
        // Clamped to 0-255, then narrowed to a byte, so 200 is stored as -56.
        this.opacity = (byte) Math.max(0, Math.min(255, alpha));
        this.contentType = 0;
        this.width = direction;
        this.lineType = type;
        interfaceCache[id] = this;
    }

    public LineType getLineType() {
        return this.lineType;
    }

}
