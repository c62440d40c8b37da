/*
 * Reads and writes big-endian values at one cursor, currentPosition, which reads and writes share
 * and which each call moves past the bytes it used. Wider values are built from narrower calls: a
 * long is two ints, an int two shorts, a medium a short and a byte. Nothing checks bounds, so
 * running past the payload throws ArrayIndexOutOfBoundsException.
 */
package com.selroto;

import java.nio.charset.StandardCharsets;

/**
 * A byte buffer read and written big-endian at a moving position. Strings are a u16 byte length
 * followed by UTF-8.
 */
public final class Buffer {

	public byte[] payload;
	public int currentPosition;

	public Buffer(byte[] payload) {
		this.payload = payload;
	}

	public int readUnsignedByte() {
		return payload[currentPosition++] & 0xFF;
	}

	public int readUnsignedShort() {
		return readUnsignedByte() << 8 | readUnsignedByte();
	}

	public int readMedium() {
		return readUnsignedShort() << 8 | readUnsignedByte();
	}

	public int readInt() {
		return readUnsignedShort() << 16 | readUnsignedShort();
	}

	public long readLong() {
		// The low int is masked to 32 unsigned bits so its sign bit cannot spread into the high
		// half; without the mask a low int of -1 would turn the whole long into -1.
		return (long) readInt() << 32 | readInt() & 0xFFFFFFFFL;
	}

	/** The next n bytes as a new array. */
	public byte[] readBytes(int n) {
		byte[] bytes = new byte[n];
		System.arraycopy(payload, currentPosition, bytes, 0, n);
		currentPosition += n;
		return bytes;
	}

	public String readString() {
		return new String(readBytes(readUnsignedShort()), StandardCharsets.UTF_8);
	}

	public void writeByte(int value) {
		payload[currentPosition++] = (byte) value;
	}

	public void writeShort(int value) {
		writeByte(value >> 8);
		writeByte(value);
	}

	public void writeInt(int value) {
		writeShort(value >> 16);
		writeShort(value);
	}

	public void writeLong(long value) {
		writeInt((int) (value >> 32));
		writeInt((int) value);
	}

	public void writeBytes(byte[] bytes) {
		System.arraycopy(bytes, 0, payload, currentPosition, bytes.length);
		currentPosition += bytes.length;
	}

	public void writeString(String text) {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		writeShort(bytes.length);
		writeBytes(bytes);
	}
}
