/*
 * Describes a width by height grid over a DataBuffer, stored row-major with stride width.
 * getPixels copies a rectangle out row by row into a packed array of w*h values and allocates that
 * array when dst is null. It needs the buffer to be a DataBufferInt.
 */
package osv.awt.image;

import osv.awt.Point;

public class Raster {
	protected final int width, height;
	protected final DataBuffer buffer;

	public Raster(int w, int h, DataBuffer buffer) {
		this.width = w;
		this.height = h;
		this.buffer = buffer;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public DataBuffer getDataBuffer() {
		return buffer;
	}

	public static WritableRaster createWritableRaster(SampleModel sm, DataBuffer db, Point l) {
		// The raster takes its size from the sample model and wraps db directly.
		return new WritableRaster(sm.getWidth(), sm.getHeight(), db);
	}

	public int[] getPixels(int x, int y, int w, int h, int[] dst) {
		if (dst == null) {
			dst = new int[w * h];
		}
		int[] data = ((DataBufferInt) buffer).getData();
		for (int i = 0; i < h; i++) {
			System.arraycopy(data, x + (y + i) * width, dst, i * w, w);
		}

		return dst;
	}
}
