/*
 * Stores an image as one int per pixel in row-major order at index x + y*width. That one array is
 * shared by pixels(), the raster and the PixelGraphics from createGraphics. Values are packed
 * 0xAARRGGBB, and types without alpha read back with the top byte forced to 0xff. Reads and writes
 * index the array with no bounds checks. An x past width lands in the next row, and coordinates
 * outside the array throw ArrayIndexOutOfBoundsException.
 */
package osv.awt.image;

import java.util.Hashtable;

import osv.awt.Graphics;
import osv.awt.Graphics2D;
import osv.awt.Image;
import osv.platform.PixelGraphics;

public class BufferedImage extends Image implements RenderedImage {
	private final int width, height;
	private final int type;
	private final int[] pixels;
	private final WritableRaster raster;

	public BufferedImage(int w, int h, int type) {
		// At least one element is allocated, so a zero-size image still has a non-empty array.
		this(w, h, type, new int[Math.max(1, w * h)]);
	}

	public BufferedImage(int w, int h, int type, int[] pixels) {
		this.width = w;
		this.height = h;
		this.type = type;
		this.pixels = pixels;
		// The raster wraps the same array, so writes through either one are seen by both.
		this.raster = new WritableRaster(w, h, new DataBufferInt(pixels, pixels.length));
	}

	/**
	 * Only the model's alpha flag is kept, mapped to TYPE_INT_ARGB or TYPE_INT_RGB. The raster's
	 * buffer must be a DataBufferInt, or the cast throws ClassCastException.
	 */
	public BufferedImage(ColorModel model, WritableRaster raster, boolean isRasterPremultiplied, Hashtable<?, ?> properties) {
		this.width = raster.getWidth();
		this.height = raster.getHeight();
		this.type = model.hasAlpha() ? TYPE_INT_ARGB : TYPE_INT_RGB;
		this.raster = raster;
		this.pixels = ((DataBufferInt) raster.getDataBuffer()).getData();
	}

	public static final int TYPE_3BYTE_BGR = 5;
	public static final int TYPE_4BYTE_ABGR = 6;
	public static final int TYPE_BYTE_GRAY = 10;
	public static final int TYPE_BYTE_INDEXED = 13;
	public static final int TYPE_CUSTOM = 0;
	public static final int TYPE_INT_ARGB = 2;
	public static final int TYPE_INT_ARGB_PRE = 3;
	public static final int TYPE_INT_BGR = 4;
	public static final int TYPE_INT_RGB = 1;

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	@Override
	public int getWidth(ImageObserver observer) {
		return width;
	}

	@Override
	public int getHeight(ImageObserver observer) {
		return height;
	}

	public int getType() {
		return type;
	}

	public boolean hasAlpha() {
		// Every type except these three counts as having alpha, including TYPE_CUSTOM and
		// TYPE_BYTE_GRAY.
		return this.type != TYPE_INT_RGB && this.type != TYPE_INT_BGR && this.type != TYPE_3BYTE_BGR;
	}

	public int[] pixels() {
		return pixels;
	}

	public WritableRaster getRaster() {
		return raster;
	}

	public WritableRaster getAlphaRaster() {
		return raster;
	}

	public Raster getData() {
		return raster;
	}

	public ColorModel getColorModel() {
		// A new model is built on each call, with fixed 8-bit color masks and an alpha mask only
		// when hasAlpha is true.
		return new DirectColorModel(32, 0xff << 16, 0xff << 8, 0xff << 0, hasAlpha() ? 0xff << 24 : 0);
	}

	public int getRGB(int x, int y) {
		int argb = pixels[x + y * width];
		// Without alpha the top byte is set to 0xff, so a stored 0x00123456 reads back as
		// 0xff123456. With alpha the value is returned as stored.
		return hasAlpha() ? argb : (0xff << 24) | argb;
	}

	public void setRGB(int x, int y, int rgb) {
		pixels[x + y * width] = rgb;
	}

	/**
	 * Pixel (x,y) of the region lands at res[offset + y*scansize + x]. A null res is sized offset
	 * + scansize*h.
	 */
	public int[] getRGB(int startX, int startY, int w, int h, int[] res, int offset, int scansize) {
		if (res == null) {
			res = new int[offset + scansize * h];
		}
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				res[offset + y * scansize + x] = getRGB(startX + x, startY + y);
			}
		}
		return res;
	}

	public void setRGB(int startX, int startY, int w, int h, int[] rgbArray, int offset, int scansize) {
		for (int y = 0; y < h; y++) {
			// Each row of w values is copied with System.arraycopy. Values are stored as given,
			// with no alpha adjustment.
			System.arraycopy(rgbArray, offset + y * scansize, pixels, startX + (startY + y) * width, w);
		}
	}

	public BufferedImage getSubimage(int x, int y, int w, int h) {
		// The subimage is a copy, not a view, with its own array, so later writes to either image
		// do not reach the other.
		BufferedImage res = new BufferedImage(w, h, type);
		getRGB(x, y, w, h, res.pixels, 0, w);
		return res;
	}

	@Override
	public Graphics getGraphics() {
		return createGraphics();
	}

	public Graphics2D createGraphics() {
		return new PixelGraphics(this);
	}

	public Object getProperty(String name) {
		return null;
	}

}
