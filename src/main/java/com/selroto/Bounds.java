/*
 * Stores a rectangle as public low and high corner coordinates, set through two setters or written
 * directly; nothing checks that low stays at or below high.
 */
package com.selroto;

import net.runelite.rs.api.RSBounds;

public class Bounds implements RSBounds
{

    public int lowX;
    public int lowY;

    public int highX;
    public int highY;

    public Bounds(int lowX, int lowY, int highX, int highY)
    {
        setLow(lowX, lowY);
        setHigh(highX, highY);
    }

    /**
     * Anchors the low corner at (0, 0), so Bounds(5, 3) spans x 0 to 5 and y 0 to 3.
     */
    public Bounds(int highX, int highY)
    {
        this(0, 0, highX, highY);
    }

    public void setLow(int x, int y)
    {
        this.lowX = x;
        this.lowY = y;
    }

    public void setHigh(int x, int y)
    {
        this.highX = x;
        this.highY = y;
    }

    @Override
    public String toString()
    {
        return null;
    }
}
