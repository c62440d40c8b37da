/*
 * An immutable width and height pair, set by the constructor and read through getters.
 */
package osv.awt.image;

public class SampleModel {

	private final int width, height;

	public SampleModel(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
