/*
 * An observer type that carries only the ALLBITS flag constant.
 */
package osv.awt.image;

public interface ImageObserver {

	int ALLBITS = 32;
}
