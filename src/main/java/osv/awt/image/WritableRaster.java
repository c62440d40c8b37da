/*
 * Adds writes to a Raster. setPixels copies a packed w*h array into the rectangle at (x,y) row by
 * row. setDataElements does the same after casting its argument to int[].
 */
package osv.awt.image;

public class WritableRaster extends Raster {
	public WritableRaster(int w, int h, DataBuffer buffer) {
		super(w, h, buffer);
	}

	public void setPixels(int x, int y, int w, int h, int[] pixels) {
		int[] data = ((DataBufferInt) buffer).getData();
		for (int i = 0; i < h; i++) {
			System.arraycopy(pixels, i * w, data, x + (y + i) * width, w);
		}
	}

	public void setDataElements(int x, int y, int w, int h, Object dataElements) {
		setPixels(x, y, w, h, (int[]) dataElements);
	}
}
