/*
 * Loads cache files off the caller's thread and hands results back by polling. request queues a
 * read on one daemon worker, which takes gzip bytes from CustomMaps or from the store at the given
 * index, inflates them and pushes a Response onto a concurrent queue. poll takes one Response at a
 * time. The pending set drops repeated requests until the matching Response has been polled. The
 * missing set makes any later request for a file that came back null return at once.
 */
package com.selroto;

import java.io.ByteArrayOutputStream;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public final class LocalCacheReader {

  public static final class Response {
    public final int index;
    public final int file;
    public final byte[] data; // gunzipped, null = missing

    Response(int index, int file, byte[] data) {
      this.index = index;
      this.file = file;
      this.data = data;
    }
  }

  /**
   * Indexed directly by the request's index; a null slot or an out-of-range index gives a Response
   * with null data instead of an error.
   */
  private final RSFileStore[] stores;

  /**
   * One daemon thread, so reads run one at a time in request order and do not keep the JVM alive.
   */
  private final ExecutorService readerThread =
      Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "cache-reader");
        t.setDaemon(true);
        return t;
      });

  private final Set<Integer> pending =
      ConcurrentHashMap.newKeySet();

  private final Set<Integer> missing =
      ConcurrentHashMap.newKeySet();

  private final Queue<Response> completed =
      new ConcurrentLinkedQueue<>();

  public LocalCacheReader(RSFileStore[] stores) {
    this.stores = stores;
  }

  /**
   * Puts index in the top byte and file in the low 24 bits, e.g. index 2 and file 5 give
   * 0x02000005; keys stay distinct only while file fits in 24 bits and is not negative.
   */
  private static int key(int index, int file) {
    return (index << 24) | file;
  }

  public void request(int index, int file) {
    int k = key(index, file);
    if (missing.contains(k)) return;
    // add returns false if the key is already queued or unpolled, so a duplicate request does
    // nothing.
    if (!pending.add(k)) return;

    readerThread.execute(() -> {
      byte[] data = null;
      // The CustomMaps check uses index - 1, while the store lookup below uses index itself.
      int storeIndex = index - 1;
      try {
        if (CustomMaps.isCustom(storeIndex, file)) {
          byte[] gz = CustomMaps.bytes(file);
          if (gz != null) data = gunzip(gz);
        } else if (index >= 0 && index < stores.length && stores[index] != null) {
          byte[] gz = stores[index].readFile(file);
          if (gz != null) data = gunzip(gz);
        }
      } catch (Exception ex) {
        System.err.println("Failed to read cache file " + index + ":" + file + " - " + ex);
      }

      // Remembered for good, so later requests for this key never reach the worker again.
      if (data == null) {
        missing.add(k);
      }

      // Offered even on failure, so the caller sees null data and the key still leaves pending
      // when polled.
      completed.offer(new Response(index, file, data));
    });
  }

  public Response poll() {
    Response response = completed.poll();

    if (response != null) {
      // The key is released only here, so a file can be requested again only after its result has
      // been taken.
      pending.remove(key(response.index, response.file));
    }

    return response;
  }

  /** Inflates gzip data; input without a gzip header is returned unchanged. */
  static byte[] gunzip(byte[] data) throws DataFormatException {
    int start = 0;

    if (data.length >= 10
        && (data[0] & 0xFF) == 0x1F
        && (data[1] & 0xFF) == 0x8B) {

      // Fixed header is 10 bytes with flags at byte 3; optional fields follow in the order extra,
      // name, comment, header CRC.
      int flags = data[3];
      start = 10;

      if ((flags & 0x04) != 0) {
        // Extra-field length is little-endian, e.g. bytes 0x05 0x00 skip 2 + 5 = 7 bytes.
        start += 2 + (data[start] & 0xFF)
            + ((data[start + 1] & 0xFF) << 8);
      }
      if ((flags & 0x08) != 0) {
        while (data[start++] != 0) { }
      }
      if ((flags & 0x10) != 0) {
        while (data[start++] != 0) { }
      }
      if ((flags & 0x02) != 0) {
        start += 2;
      }

      // nowrap=true reads raw deflate, since the header was skipped by hand; the gzip trailer is
      // never checked.
      Inflater inflater = new Inflater(true);

      try {
        inflater.setInput(data, start, data.length - start);

        ByteArrayOutputStream out =
            new ByteArrayOutputStream(data.length * 4);

        byte[] buf = new byte[8192];

        while (!inflater.finished()) {
          int n = inflater.inflate(buf);
          // No output while input is used up means the stream ends before its final block; without
          // this the loop would never end.
          if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
            throw new DataFormatException("Truncated gzip data");
          }
          out.write(buf, 0, n);
        }

        return out.toByteArray();
      } finally {
        inflater.end();
      }
    }

    // Non-gzip input is returned as the same array, not a copy.
    return data;
  }
}
