package com.selroto;

import net.runelite.rs.api.RSAbstractRasterProvider;

public abstract class AbstractRasterProvider implements RSAbstractRasterProvider
{
	public int[] pixels;
	public int width;
	public int height;

	/**
	 * Draws the whole raster to the screen.
	 */
	public abstract void drawFull(int x, int y);

	/**
	 * Draws part of the raster to the screen.
	 */
	public abstract void draw(int pad, int x, int y, int height);

	/**
	 * Initializes the draw area for this raster.
	 */
	public final void apply()
	{
		// Points later 2D drawing at this raster's pixels, width and height until another area is
		// initialized.
		Rasterizer2D.initDrawingArea(pixels, width, height);
	}

}
