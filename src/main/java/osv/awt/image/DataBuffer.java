/*
 * An abstract indexed store of int elements. Raster and WritableRaster cast it to DataBufferInt to
 * reach the backing array.
 */
package osv.awt.image;

public abstract class DataBuffer {
	public static final int TYPE_INT = 3;
	public static final int TYPE_BYTE = 0;
	public static final int TYPE_USHORT = 1;

	public abstract int getSize();

	public abstract int getElem(int index);

	public abstract void setElem(int index, int value);
}
