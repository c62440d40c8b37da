/*
 * Copies a caller's pixel array into a TYPE_INT_RGB BufferedImage, once on construction and again
 * on each newPixels call. It keeps a reference to the array, so callers who change it call
 * newPixels to refresh the image. Every newPixels overload recopies the whole w by h area.
 */
package osv.awt.image;

public class MemoryImageSource implements ImageProducer {

	private final int w, h;
	private final int[] pix;
	private final int off, scan;
	private final BufferedImage img;

	public MemoryImageSource(int w, int h, ColorModel cm, int[] pix, int off, int scan) {
		this.w = w;
		this.h = h;
		this.pix = pix;
		this.off = off;
		this.scan = scan;
		img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		newPixels();
	}

	public MemoryImageSource(int w, int h, int[] pix, int off, int scan) {
		this(w, h, null, pix, off, scan);
	}

	public void setAnimated(boolean animated) {
	}

	public void setFullBufferUpdates(boolean flag) {
	}

	public void newPixels() {
		// Image row r is read from w entries starting at pix[off + r*scan].
		img.setRGB(0, 0, w, h, pix, off, scan);
	}

	public void newPixels(int x, int y, int w, int h) {
		newPixels();
	}

	public void newPixels(int x, int y, int w, int h, boolean framenotify) {
		newPixels();
	}

	public BufferedImage image() {
		return img;
	}
}
