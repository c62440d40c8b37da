package com.selroto;

import osv.awt.image.BufferedImage;

/**
 * An image drawn into {@link Rasterizer2D}. Raster pixel 0 is transparent. A pixel keeps its
 * alpha byte when it has one; a non-zero pixel whose alpha byte is 0 (RGB-only rasters such as
 * recoloured copies) counts as opaque. The raster sits at (offsetX, offsetY) inside the full
 * resizeWidth x resizeHeight image, and the offsets are added to x, y when drawing.
 */
public class Sprite {

	public int[] raster;
	public int width, height, offsetX, offsetY, resizeWidth, resizeHeight;

	public Sprite(int width, int height) {
		this.width = resizeWidth = width;
		this.height = resizeHeight = height;
		raster = new int[width * height];
	}

	/** Copies a decoded image; pixels with alpha 0 become 0 (transparent). */
	public Sprite(BufferedImage image) {
		this(image.getWidth(), image.getHeight());
		int[] src = image.pixels();
		boolean alpha = image.hasAlpha();
		for (int i = 0; i < raster.length; i++) {
			int p = src[i];
			raster[i] = !alpha ? p | 0xFF000000 : (p >>> 24) == 0 ? 0 : p;
		}
	}

	public void drawSprite(int x, int y) {
		draw(x, y, 255);
	}

	/**
	 * k is an outline colour, as for item sprites: 0 draws plainly; otherwise every transparent
	 * raster pixel next to a visible one is also drawn in colour k.
	 */
	public void drawSprite(int x, int y, int k) {
		draw(x, y, 255);
		int[] dst = Rasterizer2D.pixels;
		if (k == 0 || dst == null) {
			return;
		}
		x += offsetX;
		y += offsetY;
		for (int j = 0; j < height; j++) {
			for (int i = 0; i < width; i++) {
				int px = x + i, py = y + j;
				if (raster[i + j * width] == 0 && px >= 0 && py >= 0 && px < Rasterizer2D.width
						&& py < Rasterizer2D.height && (visible(i - 1, j) || visible(i + 1, j)
						|| visible(i, j - 1) || visible(i, j + 1))) {
					dst[px + py * Rasterizer2D.width] = k & 0xFFFFFF;
				}
			}
		}
	}

	/** Per-pixel alpha. */
	public void drawARGBSprite(int x, int y) {
		draw(x, y, 255);
	}

	/** Per-pixel alpha times alpha / 255. */
	public void drawARGBSprite(int x, int y, int alpha) {
		draw(x, y, alpha);
	}

	/** Every visible pixel blended at alpha (times its own alpha, if it has one). */
	public void drawTransparentSprite(int x, int y, int alpha) {
		draw(x, y, alpha);
	}

	private boolean visible(int i, int j) {
		return i >= 0 && j >= 0 && i < width && j < height && raster[i + j * width] != 0;
	}

	private void draw(int x, int y, int alpha) {
		int[] dst = Rasterizer2D.pixels;
		if (dst == null || raster == null || alpha <= 0) {
			return;
		}
		alpha = Math.min(alpha, 255);
		int w = Rasterizer2D.width;
		x += offsetX;
		y += offsetY;
		int i0 = Math.max(0, -x), j0 = Math.max(0, -y);
		int i1 = Math.min(width, w - x), j1 = Math.min(height, Rasterizer2D.height - y);
		for (int j = j0; j < j1; j++) {
			int s = j * width + i0, d = (y + j) * w + x + i0;
			for (int i = i0; i < i1; i++, s++, d++) {
				int p = raster[s];
				if (p == 0) {
					continue;
				}
				int a = p >>> 24;
				if (a == 0) {
					a = 255;
				}
				if (alpha < 255) {
					a = a * alpha / 255;
				}
				dst[d] = a >= 255 ? p & 0xFFFFFF : Rasterizer2D.blend(dst[d], p, a);
			}
		}
	}
}
