/*
 * Keeps only whether colors carry alpha. getRGBdefault builds a direct model with 8-bit masks and
 * a nonzero alpha mask, so it reports alpha.
 */
package osv.awt.image;

public class ColorModel {

	protected final boolean alpha;

	public ColorModel(boolean alpha) {
		this.alpha = alpha;
	}

	public boolean hasAlpha() {
		return alpha;
	}

	public SampleModel createCompatibleSampleModel(int w, int h) {
		return new SampleModel(w, h);
	}

	public static ColorModel getRGBdefault() {
		return new DirectColorModel(32, 0xff << 16, 0xff << 8, 0xff << 0, 0xff << 24);
	}
}
