/*
 * Immutable description of a PCM stream: sample rate, sample width, channel count, signedness and
 * byte order, with frame rate equal to sample rate.
 */
package osv.sound;

public class AudioFormat {

    private final float rate;
    private final int bits;
    private final int channels;
    private final boolean signed;
    private final boolean bigEndian;

    public AudioFormat(float rate, int bits, int channels, boolean signed, boolean bigEndian) {
        this.rate = rate;
        this.bits = bits;
        this.channels = channels;
        this.signed = signed;
        this.bigEndian = bigEndian;
    }

    public float getSampleRate() {
        return rate;
    }

    public float getFrameRate() {
        return rate;
    }

    public int getSampleSizeInBits() {
        return bits;
    }

    public int getChannels() {
        return channels;
    }

    /**
     * Multiplication happens before the integer division, so 2 channels of 16 bits give 32/8 = 4
     * bytes, while 1 channel of 12 bits truncates 12/8 to 1.
     */
    public int getFrameSize() {
        return channels * bits / 8;
    }

    public boolean isBigEndian() {
        return bigEndian;
    }
}
