/*
 * Checked exception signalling that an audio output line could not open.
 */
package osv.sound;

public class LineUnavailableException extends Exception {

    public LineUnavailableException() {
        super();
    }

    public LineUnavailableException(String message) {
        super(message);
    }
}
