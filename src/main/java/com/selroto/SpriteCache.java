package com.selroto;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import osv.platform.Gfx;

/**
 * The sprite archive: big-endian records to the end of the file, each
 * {@code int id, short offsetX, short offsetY, int length, byte[length] png}. A PNG is decoded on
 * the first get of its id. A missing or unreadable archive leaves the ids it lacks absent.
 */
public class SpriteCache {

	private static final class Entry {
		final int offsetX, offsetY;
		byte[] png;
		Sprite sprite;

		Entry(int offsetX, int offsetY, byte[] png) {
			this.offsetX = offsetX;
			this.offsetY = offsetY;
			this.png = png;
		}
	}

	private final Map<Integer, Entry> entries = new HashMap<>();

	public SpriteCache(File archive) {
		if (archive == null || !archive.isFile()) {
			System.err.println("SpriteCache: no archive at " + archive);
			return;
		}
		try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(archive)))) {
			while (true) {
				int id;
				try {
					id = in.readInt();
				} catch (EOFException end) {
					break;
				}
				int offsetX = in.readShort(), offsetY = in.readShort(), length = in.readInt();
				if (length < 0) {
					throw new IOException("bad length " + length + " for sprite " + id);
				}
				byte[] png = new byte[length];
				in.readFully(png);
				entries.put(id, new Entry(offsetX, offsetY, png));
			}
		} catch (IOException e) {
			// The records read before the fault are kept.
			System.err.println("SpriteCache: " + archive + ": " + e);
		}
	}

	/** The sprite, or null for an id the archive lacks or whose image does not decode. */
	public synchronized Sprite get(int id) {
		Entry e = entries.get(id);
		if (e == null) {
			return null;
		}
		if (e.png != null) {
			try {
				Sprite s = new Sprite(Gfx.decode(new ByteArrayInputStream(e.png)));
				s.offsetX = e.offsetX;
				s.offsetY = e.offsetY;
				s.resizeWidth = s.width + e.offsetX;
				s.resizeHeight = s.height + e.offsetY;
				e.sprite = s;
			} catch (IOException | RuntimeException ex) {
				System.err.println("SpriteCache: sprite " + id + ": " + ex);
			}
			e.png = null;
		}
		return e.sprite;
	}
}
