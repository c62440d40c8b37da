/*
 * Gives one shared Toolkit that turns a URL into a decoded Image through ImageIO, reporting any
 * read failure as null. It also unwraps an Image from a memory-backed producer.
 */
package osv.awt;

import java.net.URL;

import osv.awt.image.ImageProducer;
import osv.awt.image.MemoryImageSource;
import osv.imageio.ImageIO;

public class Toolkit {

	private static final Toolkit DEFAULT = new Toolkit();

	public static Toolkit getDefaultToolkit() {
		return DEFAULT;
	}

	/** The decoded image, or null when it can't be read. */
	public Image getImage(URL url) {
		try {
			return ImageIO.read(url);
		} catch (Exception e) {
			return null;
		}
	}

	public Image createImage(ImageProducer producer) {
		// Only MemoryImageSource producers work here; any other ImageProducer fails the cast with
		// ClassCastException.
		return ((MemoryImageSource) producer).image();
	}
}
