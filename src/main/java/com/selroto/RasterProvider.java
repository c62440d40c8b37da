package com.selroto;

import osv.platform.GameCallbacks;

/**
 * The client's frame buffer; drawing it hands the whole frame to the platform.
 */
public final class RasterProvider extends AbstractRasterProvider {

	private final GameCallbacks callbacks;

	public RasterProvider(int width, int height, GameCallbacks callbacks) {
		this.width = width;
		this.height = height;
		this.pixels = new int[width * height];
		this.callbacks = callbacks;
	}

	@Override
	public void drawFull(int x, int y) {
		callbacks.present(pixels, width, height);
	}

	@Override
	public void draw(int pad, int x, int y, int height) {
		callbacks.present(pixels, width, this.height);
	}
}
