/*
 * Supplies map archive bytes for regions named in a region list, which is loaded once on a
 * background thread. start() runs load(), which merges the bundled list, then downloads the online
 * list or reads its disk copy. It fetches each listed region's two files into published and writes
 * them to disk. Callers get an archive id from fileFor or refreshFor, both of which first wait on
 * the ready latch, and then read the data with bytes(id). regions and published are shared with
 * the loader thread and are always accessed under their own locks.
 */
package com.selroto;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import net.runelite.client.RuneLite;

import osv.platform.Res;

/**
 * Custom map regions: land and object files for selected regions, listed in a
 * regions.txt that is downloaded from the file server (and cached on disk), with
 * bundled copies as the fallback. A region's land file gets the archive id
 * FIRST_ID + region * 2, its object file the id after it.
 */
public final class CustomMaps
{
	private static final String BASE_URL = System.getProperty("dreamgrove.maps", "https://play.mapserver.example/files/maps/");
	/**
	 * Volatile so that the unlocked check in awaitReady sees the flag set by start().
	 */
	private static volatile boolean started;
	private static final Set<Integer> regions = new HashSet<Integer>(); // custom-terrain regions
	private static final Map<String, byte[]> published = new HashMap<String, byte[]>(); // fetched map files, by filename
	/**
	 * Counted down once at the end of load, whether it succeeds or throws.
	 */
	private static final CountDownLatch ready = new CountDownLatch(1);
	/**
	 * Starts at 0, so the first refreshFor always goes to the network.
	 */
	private static long lastRefresh; // fetch throttle

	/**
	 * Region r owns two ids, FIRST_ID + 2r for land and FIRST_ID + 2r + 1 for objects.
	 */
	public static final int FIRST_ID = 1048576;
	// cache index holding the map files
	public static final int MAPS_INDEX = 3;

	private CustomMaps()
	{
	}

	/**
	 * Names both the remote folder and the local cache folder, so each Configuration.CHANNEL keeps
	 * separate lists and files.
	 */
	private static String channel()
	{
		return "dreamgrove-" + Configuration.CHANNEL;
	}

	private static File dir()
	{
		return new File(RuneLite.RUNELITE_DIR, "areas" + File.separator + channel());
	}

	public static synchronized void start()
	{
		// Checked under the class lock, so at most one loader thread is ever started.
		if (started)
		{
			return;
		}
		started = true;
		Thread t = new Thread(CustomMaps::load, "custom-maps");
		// A daemon thread, so a slow download does not keep the JVM running.
		t.setDaemon(true);
		t.start();
	}

	private static void load()
	{
		try
		{
			// bundled region list
			byte[] bundled = resource("/custom_maps/regions.txt");
			if (bundled != null)
			{
				synchronized (regions)
				{
					// Bundled regions count as custom even when no online list is reached; their
					// bytes then come from bundled resources.
					regions.addAll(parse(bundled));
				}
			}

			// the online list is fetched each launch and cached; offline, the cached copy is used
			File dir = dir();
			byte[] list = download(BASE_URL + channel() + "/regions.txt");
			boolean online = list != null;
			if (!online)
			{
				File cachedList = new File(dir, "regions.txt");
				if (cachedList.isFile())
				{
					list = Files.readAllBytes(cachedList.toPath());
				}
			}
			else
			{
				dir.mkdirs();
				Files.write(new File(dir, "regions.txt").toPath(), list);
			}

			if (list != null)
			{
				// Only regions in the online or cached list are fetched; regions that appear only
				// in the bundled list are not downloaded.
				for (int region : parse(list))
				{
					fetch(region, online);
				}
			}

			synchronized (regions)
			{
				if (!regions.isEmpty())
				{
					System.out.println("CustomMaps: " + regions.size() + " designed region(s) " + regions
						+ (online ? "" : " (offline - cached copies)"));
				}
			}
		}
		catch (Exception e)
		{
			// Any failure, such as a disk write error, ends the load early; regions added so far
			// stay.
			System.out.println("CustomMaps: " + e);
		}
		finally
		{
			// releases callers waiting in awaitReady()
			ready.countDown();
		}
	}

	/** Pulls one region's land + obj, keeping any copy on disk as the fallback. */
	private static void fetch(int region, boolean online) throws IOException
	{
		File dir = dir();
		String[] exts = {".land.gz", ".obj.gz"};
		for (String ext : exts)
		{
			// For example, region 12850 gives 12850.land.gz and 12850.obj.gz.
			String filename = region + ext;
			byte[] data = online ? download(BASE_URL + channel() + "/" + filename) : null;
			File cached = new File(dir, filename);
			// A successful download replaces the disk copy, and a missing one falls back to it.
			if (data != null)
			{
				dir.mkdirs();
				Files.write(cached.toPath(), data);
			}
			else if (cached.isFile())
			{
				data = Files.readAllBytes(cached.toPath());
			}
			if (data != null)
			{
				synchronized (published)
				{
					published.put(filename, data);
				}
			}
		}
		synchronized (regions)
		{
			// Marked custom even if neither file was found, in which case bytes() tries the
			// bundled resource.
			regions.add(region);
		}
	}

	private static void awaitReady()
	{
		if (!started)
		{
			start();
		}
		try
		{
			// Waits at most 8 seconds; on timeout or interrupt the caller sees only what has
			// loaded so far.
			ready.await(8, TimeUnit.SECONDS);
		}
		catch (InterruptedException e)
		{
			// go on with whatever is loaded
		}
	}

	/** Archive id of a custom region's land (leg 0) or object (leg 1) file, or -1. */
	public static int fileFor(int region, int leg)
	{
		awaitReady();
		synchronized (regions)
		{
			// Example: region 12850 with leg 1 gives 12850*2 + 1048576 + 1 = 1074277. leg is not
			// range-checked.
			return regions.contains(region) ? region * 2 + FIRST_ID + leg : -1;
		}
	}

	/**
	 * Re-reads the online region list and fetches the region's files if it is listed,
	 * at most once a minute. Returns the archive id as fileFor(), or -1.
	 */
	public static int refreshFor(int region, int leg)
	{
		awaitReady();
		// The class lock serialises refreshes and guards lastRefresh.
		synchronized (CustomMaps.class)
		{
			long now = System.currentTimeMillis();
			// Within 60 seconds of the last attempt this returns -1, even for a region already
			// known.
			if (now - lastRefresh < 60_000L)
			{
				return -1;
			}
			// The time is stamped before downloading, so failed attempts also use up the minute.
			lastRefresh = now;
			try
			{
				byte[] list = download(BASE_URL + channel() + "/regions.txt");
				// If the region is not in the fresh list, the cached list is left untouched.
				if (list == null || !parse(list).contains(region))
				{
					return -1;
				}
				File dir = dir();
				dir.mkdirs();
				Files.write(new File(dir, "regions.txt").toPath(), list);
				fetch(region, true);
			}
			catch (Exception e)
			{
				System.out.println("CustomMaps refresh: " + e);
				return -1;
			}
		}
		// Runs outside the class lock; the latch is already released, so fileFor only reads
		// regions.
		return fileFor(region, leg);
	}

	/** true for map-index archive ids in the custom range */
	public static boolean isCustom(int moduleIndex, int id)
	{
		// Only the map index counts; large ids in other indexes are not custom.
		return moduleIndex == MAPS_INDEX && id >= FIRST_ID;
	}

	/** bytes for a custom map archive id, from the fetched files or the bundled resources */
	public static byte[] bytes(int id)
	{
		// The inverse of fileFor: 1074277 gives offset 25701, region 12850 and an odd offset, so
		// "12850.obj.gz". The result may be null.
		int region = (id - FIRST_ID) / 2;
		boolean obj = ((id - FIRST_ID) & 1) == 1;
		String filename = region + (obj ? ".obj.gz" : ".land.gz");
		synchronized (published)
		{
			byte[] live = published.get(filename);
			if (live != null)
			{
				return live;
			}
		}
		return resource("/custom_maps/" + filename);
	}

	private static Set<Integer> parse(byte[] data)
	{
		Set<Integer> out = new HashSet<Integer>();
		for (String line : new String(data, StandardCharsets.UTF_8).split("\\r?\\n"))
		{
			line = line.trim();
			// Blank lines, # comments and non-numeric lines are skipped, and duplicates collapse
			// in the set.
			if (line.isEmpty() || line.startsWith("#"))
			{
				continue;
			}
			try
			{
				out.add(Integer.parseInt(line));
			}
			catch (NumberFormatException e)
			{
			}
		}
		return out;
	}

	static byte[] download(String url)
	{
		try
		{
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(3000);
			connection.setReadTimeout(5000);
			connection.setRequestProperty("User-Agent", "DreamgroveClient");
			// Any non-200 status, timeout or exception gives null, which callers treat as offline.
			if (connection.getResponseCode() != 200)
			{
				return null;
			}
			try (InputStream in = connection.getInputStream())
			{
				return readAll(in);
			}
		}
		catch (Exception e)
		{
			return null;
		}
	}

	private static byte[] resource(String path)
	{
		try (InputStream in = Res.stream(CustomMaps.class, path))
		{
			// A missing resource gives null instead of an exception.
			return in == null ? null : readAll(in);
		}
		catch (Exception e)
		{
			return null;
		}
	}

	private static byte[] readAll(InputStream in) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int read;
		// read returns -1 at end of stream, and returns 0 only for an empty buffer.
		while ((read = in.read(buffer)) > 0)
		{
			out.write(buffer, 0, read);
		}
		return out.toByteArray();
	}
}
