/*
 * Copies a rectangle of a BufferedImage into an int array in ARGB form by calling
 * BufferedImage.getRGB. Any other Image kind makes grabPixels return false. The copy happens
 * synchronously inside grabPixels, so getPixels holds the data only after that call succeeds.
 */
package osv.awt.image;

import osv.awt.Image;

public class PixelGrabber {

	private final Image img;
	private final int x, y, w, h;
	private int[] pix;
	private final int off, scan;

	public PixelGrabber(Image img, int sx, int sy, int w, int h, int[] pix, int off, int scan) {
		this.img = img;
		this.x = sx;
		this.y = sy;
		this.w = w;
		this.h = h;
		this.pix = pix;
		this.off = off;
		this.scan = scan;
	}

	public PixelGrabber(Image img, int x, int y, int w, int h, boolean forceRGB) {
		// A negative w or h stands for the image's full width or height. The row stride equals
		// that width, and a null array makes grabPixels allocate one.
		this(img, x, y, w < 0 ? img.getWidth(null) : w, h < 0 ? img.getHeight(null) : h, null, 0, w < 0 ? img.getWidth(null) : w);
	}

	public boolean grabPixels() {
		if (!(img instanceof BufferedImage)) {
			return false;
		}
		if (pix == null) {
			// The array is allocated on first use, sized off plus h rows of scan, to match the
			// indices getRGB writes.
			pix = new int[off + h * scan];
		}
		((BufferedImage) img).getRGB(x, y, w, h, pix, off, scan);
		return true;
	}

	public boolean grabPixels(long ms) {
		return grabPixels();
	}

	public Object getPixels() {
		return pix;
	}

	public int getWidth() {
		return w;
	}

	public int getHeight() {
		return h;
	}

	public int getStatus() {
		// Always done immediately (all bits)
		return ImageObserver.ALLBITS;
	}
}
