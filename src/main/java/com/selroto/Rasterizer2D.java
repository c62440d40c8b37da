package com.selroto;

import java.util.Arrays;

/**
 * The 2D drawing target: a 0xRRGGBB pixel array (top byte 0) and its size. Every call clips to
 * the whole target. Colours are masked to 0xRRGGBB, so ARGB ints are accepted; alpha runs 0..255,
 * where 0 draws nothing and 255 is opaque.
 */
public final class Rasterizer2D {

	public static int[] pixels;
	public static int width, height;

	private Rasterizer2D() {
	}

	public static void initDrawingArea(int[] pixels, int width, int height) {
		Rasterizer2D.pixels = pixels;
		Rasterizer2D.width = width;
		Rasterizer2D.height = height;
	}

	/** Solid fill; note the classic argument order. */
	public static void drawPixels(int h, int y, int x, int colour, int w) {
		fill(x, y, w, h, colour, 255);
	}

	public static void drawTransparentBox(int x, int y, int w, int h, int colour, int alpha) {
		fill(x, y, w, h, colour, alpha);
	}

	public static void fillRectangle(int x, int y, int w, int h, int colour, int alpha) {
		fill(x, y, w, h, colour, alpha);
	}

	public static void drawRectangle(int x, int y, int w, int h, int colour) {
		drawRectangle(x, y, w, h, colour, 255);
	}

	/** A one pixel outline whose outer edge is the w x h box; each pixel is blended once. */
	public static void drawRectangle(int x, int y, int w, int h, int colour, int alpha) {
		if (w <= 0 || h <= 0) {
			return;
		}
		fill(x, y, w, 1, colour, alpha);
		if (h > 1) {
			fill(x, y + h - 1, w, 1, colour, alpha);
		}
		fill(x, y + 1, 1, h - 2, colour, alpha);
		if (w > 1) {
			fill(x + w - 1, y + 1, 1, h - 2, colour, alpha);
		}
	}

	public static void drawHorizontalLine(int x, int y, int length, int colour, int alpha) {
		fill(x, y, length, 1, colour, alpha);
	}

	/** A vertical gradient from top (first row) to bottom (last row), blended at alpha. */
	public static void drawAlphaGradient(int x, int y, int w, int h, int top, int bottom, int alpha) {
		int span = Math.max(1, h - 1);
		for (int j = 0; j < h; j++) {
			int c = 0;
			for (int shift = 0; shift < 24; shift += 8) {
				int t = top >> shift & 0xFF, b = bottom >> shift & 0xFF;
				c |= (t + (b - t) * j / span) << shift;
			}
			fill(x, y + j, w, 1, c, alpha);
		}
	}

	private static void fill(int x, int y, int w, int h, int colour, int alpha) {
		if (pixels == null || alpha <= 0) {
			return;
		}
		if (x < 0) {
			w += x;
			x = 0;
		}
		if (y < 0) {
			h += y;
			y = 0;
		}
		if (x + w > width) {
			w = width - x;
		}
		if (y + h > height) {
			h = height - y;
		}
		if (w <= 0 || h <= 0) {
			return;
		}
		colour &= 0xFFFFFF;
		for (int row = y; row < y + h; row++) {
			int d = row * width + x, end = d + w;
			if (alpha >= 255) {
				Arrays.fill(pixels, d, end, colour);
			} else {
				for (; d < end; d++) {
					pixels[d] = blend(pixels[d], colour, alpha);
				}
			}
		}
	}

	/** src over dst at alpha 0..255 (255 gives src exactly); the result is 0xRRGGBB. */
	static int blend(int dst, int src, int alpha) {
		int a = alpha + (alpha >> 7), na = 256 - a;
		return ((src & 0xFF00FF) * a + (dst & 0xFF00FF) * na) >>> 8 & 0xFF00FF
				| ((src & 0xFF00) * a + (dst & 0xFF00) * na) >>> 8 & 0xFF00;
	}
}
