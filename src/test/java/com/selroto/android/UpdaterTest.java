/*
 * Checks the in-app updater against the local update site that Device serves, whose listing offers
 * versionCode 2 named "1.0.2". The main test goes through the whole path: the offer dialog, the
 * progress dialog during download, the settings screen for unknown-app installs, the installer
 * session after resuming, and the browser fallback when that session reports no status. The second
 * test damages the served APK so the download fails, and the third shows that an offer appears
 * only when the installed versionCode is below 2. Dialogs are read through Robolectric's
 * ShadowDialog.
 */
package com.selroto.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Device;

/** The app asks the stand-in update site for a newer version, and downloads and installs it on a yes. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UpdaterTest {
	/**
	 * The directory the update site serves from; aDamagedDownloadEndsInTheBrowserOffer overwrites
	 * the APK here and puts it back in its finally block, so later tests get the real file.
	 */
	static Path site;

	@BeforeClass
	public static void servers() throws Exception {
		Device.startServers();
		site = Device.updateSite(); // latest.json: versionCode 2 ("1.0.2"); the app here is version 0
	}

	/**
	 * Gives null when the latest dialog is not an AlertDialog or has been dismissed, so a closed
	 * offer no longer counts as shown.
	 */
	static AlertDialog shown() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d instanceof AlertDialog a && a.isShowing() ? a : null;
	}

	/**
	 * Gives the empty string when no dialog shows, so the await conditions that call contains or
	 * startsWith on it simply stay false.
	 */
	static String says() {
		return shown() == null ? "" : String.valueOf(shadowOf(shown()).getMessage());
	}

	/** The text a view or one of its children shows that begins so, or null. */
	static String text(View v, String start) {
		String s = v instanceof TextView t && t.getText().toString().startsWith(start) ? t.getText().toString() : null;
		// Searches depth-first through the children and stops at the first match, because the loop
		// condition requires s to be null.
		for (int i = 0; s == null && v instanceof ViewGroup g && i < g.getChildCount(); i++) s = text(g.getChildAt(i), start);
		return s;
	}

	@Test
	public void aNewerVersionIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
		Device d = new Device().launch();
		d.await("the offer", 10000, () -> says().contains("(1.0.2)"));
		assertEquals("Dreamgrove update", shadowOf(shown()).getTitle().toString());
		d.run("dialog Update");
		shadowOf(Looper.getMainLooper()).idle(); // the button's click arrives as a message
		// This is read straight after the click has been delivered, so it is the download's
		// progress dialog. The test waits until it hides and then reads its final text.
		Dialog progress = ShadowDialog.getLatestDialog();
		d.await("the download", 10000, () -> !progress.isShowing());
		assertEquals("Downloading... 100%", text(progress.getWindow().getDecorView(), "Downloading"));
		byte[] apk = Files.readAllBytes(site.resolve("dreamgrove-2.apk"));
		// The file saved as update.apk in the cache directory must match the served APK byte for
		// byte.
		assertArrayEquals(apk, Files.readAllBytes(new File(d.activity.getCacheDir(), "update.apk").toPath()));
		assertEquals("Allow installs from Dreamgrove, then come back to finish the update.", ShadowToast.getTextOfLatestToast());
		// After the download the app opens the unknown-sources settings screen for its own package
		// rather than installing at once.
		Intent allow = shadowOf(d.activity).getNextStartedActivity();
		assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, allow.getAction());
		assertEquals("package:" + d.activity.getPackageName(), allow.getDataString());

		// The test pauses, grants install permission and resumes, as a user would after returning
		// from settings. The installer session for the app's package must exist after the resume.
		d.run("pause");
		d.run("allow installs");
		d.run("resume");
		assertEquals(d.activity.getPackageName(), d.activity.getPackageManager().getPackageInstaller().getMySessions().get(0).getAppPackageName());
		// Robolectric's installer reports the commit with no status, which the app takes for a failed install.
		d.await("the fallback", 5000, () -> says().startsWith("The update didn't install"));
		d.run("dialog Download in browser");
		d.idle(50);
		Intent browser = shadowOf(d.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		// The browser is sent to the APK's address on the site given by the standin.update
		// property.
		assertEquals(System.getProperty("standin.update") + "dreamgrove-2.apk", browser.getDataString());
	}

	@Test
	public void aDamagedDownloadEndsInTheBrowserOffer() throws Exception {
		// A bare Activity is enough here because Updater is constructed directly. The Device is
		// never launched and is used only for its await and run helpers.
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		Device d = new Device();
		byte[] apk = Files.readAllBytes(site.resolve("dreamgrove-2.apk"));
		Files.write(site.resolve("dreamgrove-2.apk"), "damaged".getBytes());
		try {
			new Updater(a).check();
			d.await("the offer", 10000, () -> says().contains("(1.0.2)"));
			d.run("dialog Update");
			d.await("the fallback", 10000, () -> says().startsWith("The update couldn't"));
			assertEquals("The update couldn't download (the download was damaged).", says());
			assertEquals("Download in browser", shown().getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		} finally {
			Files.write(site.resolve("dreamgrove-2.apk"), apk);
		}
	}

	@Test
	public void onlyAVersionAboveTheInstalledOneIsOffered() throws Exception {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		// Goes through installed versions 2 and then 1 against the offered 2. Only 1 should
		// produce a dialog, because the offer must be strictly newer.
		for (int installed = 2; installed > 0; installed--) {
			shadowOf(a.getPackageManager()).getInternalMutablePackageInfo(a.getPackageName()).versionCode = installed;
			new Updater(a).check();
			// Joins the thread named "update check" so the check has finished. The main looper is
			// then idled so that any dialog it posted is shown before the assertion.
			for (Thread t : Thread.getAllStackTraces().keySet()) {
				if (t.getName().equals("update check")) t.join();
			}
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("installed " + installed, installed < 2, shown() != null);
		}
	}
}
