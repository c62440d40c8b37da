/*
 * Wraps the int array the caller passes in and stores that reference, so getData returns the same
 * array and getSize reports its length.
 */
package osv.awt.image;

public class DataBufferInt extends DataBuffer {

	private final int[] data;

	public DataBufferInt(int[] data, int size) {
		this.data = data;
	}
	public DataBufferInt(int size) {
		this(new int[size], size);
	}

	public int[] getData() {
		return data;
	}

	@Override
	public int getSize() {
		return data.length;
	}

	@Override
	public int getElem(int index) {
		return data[index];
	}

	@Override
	public void setElem(int index, int value) {
		data[index] = value;
	}

}
