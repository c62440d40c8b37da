package com.selroto;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * One store of the synced cache (main_file_cache.dat plus one main_file_cache.idxN), in the
 * classic layout, all numbers big-endian:
 * <pre>
 * main_file_cache.idxN  6 bytes per file id: u24 size, u24 first sector (0 = no file)
 * main_file_cache.dat   520-byte sectors (sector 0 unused); each sector holds a header and the
 *                       next part of one file, the parts chained by the header's next sector:
 *                         ids up to 65535: u16 file id, u16 part (from 0), u24 next sector,
 *                                          u8 store number (N + 1), then 512 bytes of the file
 *                         larger ids:      u32 file id, then as above, then 510 bytes of the file
 * </pre>
 * The files are stored as given (gzipped, for LocalCacheReader). Store 1 holds models, store 4
 * maps (a region's land file is region * 2, its object file region * 2 + 1).
 */
public final class RSFileStore {

	private final RandomAccessFile data, index;
	private final int storeNumber;

	/** storeNumber is N + 1 for main_file_cache.idxN. */
	public RSFileStore(RandomAccessFile data, RandomAccessFile index, int storeNumber) {
		this.data = data;
		this.index = index;
		this.storeNumber = storeNumber;
	}

	/** The file's stored bytes, or null when the store lacks it or its chain is broken. */
	public byte[] readFile(int id) {
		// The stores share one data file.
		synchronized (data) {
			try {
				if (id < 0 || id * 6L + 6 > index.length()) {
					return null;
				}
				byte[] entry = new byte[6];
				index.seek(id * 6L);
				index.readFully(entry);
				int size = u24(entry, 0), sector = u24(entry, 3);
				boolean large = id > 0xFFFF;
				int header = large ? 10 : 8;
				byte[] file = new byte[size], buf = new byte[520];
				for (int read = 0, part = 0; read < size; part++) {
					if (sector <= 0 || sector * 520L + 520 > data.length()) {
						return null;
					}
					int n = Math.min(520 - header, size - read);
					data.seek(sector * 520L);
					data.readFully(buf, 0, header + n);
					int at = large ? 4 : 2;
					int fileId = large ? (u24(buf, 0) << 8 | buf[3] & 0xFF) : buf[0] << 8 & 0xFF00 | buf[1] & 0xFF;
					if (fileId != id || (buf[at] << 8 & 0xFF00 | buf[at + 1] & 0xFF) != part || (buf[at + 5] & 0xFF) != storeNumber) {
						return null;
					}
					System.arraycopy(buf, header, file, read, n);
					read += n;
					sector = u24(buf, at + 2);
				}
				return size == 0 ? null : file;
			} catch (IOException e) {
				return null;
			}
		}
	}

	private static int u24(byte[] b, int at) {
		return (b[at] & 0xFF) << 16 | (b[at + 1] & 0xFF) << 8 | b[at + 2] & 0xFF;
	}
}
