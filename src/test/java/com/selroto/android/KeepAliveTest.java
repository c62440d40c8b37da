/*
 * Checks KeepAliveService, the foreground service started when the activity pauses while logged
 * in. Pausing on the login screen starts none. After a login, pausing clears
 * AndroidPlatform.foreground and starts the service, with a notification that opens GameActivity,
 * a held wake lock and one Wi-Fi lock. Resuming sets foreground again, the service is gone and
 * both locks are released. A second test runs the service alone and checks it stops itself at
 * exactly MAX_MS on the main looper's clock.
 */
package com.selroto.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.PowerManager;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPowerManager;

import com.selroto.Client;

import osv.android.AndroidPlatform;
import standin.Device;

/** Leaving the game while logged in keeps it alive in a foreground service until the player is back. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KeepAliveTest {

	@BeforeClass
	public static void servers() throws Exception {
		Device.startServers();
	}

	@Test
	public void leavingTheGameKeepsItAliveUntilTheReturn() throws Exception {
		Device d = new Device().launch();
		d.await("the login screen", 30000, () -> Client.instance != null && Client.instance.loginLoaded);
		d.run("pause");
		// getNextStartedService returns null when the activity asked to start no service.
		assertNull("not from the login screen", shadowOf(d.activity).getNextStartedService());
		d.run("resume");
		for (String line : new String[] { "tap 880 426", "type Keeper", "key tab", "type pw1", "key enter" }) d.run(line);
		d.await("the game", 10000, () -> Client.loggedIn);

		d.run("pause");
		// Checked straight after pause, before any idle, so the flag must be cleared by the pause
		// itself.
		assertFalse("sound is dropped", AndroidPlatform.foreground);
		// The idle lets the started service be created before it is looked up in d.services by
		// class name.
		d.idle(50);
		KeepAliveService service = (KeepAliveService) d.services.get(KeepAliveService.class.getName()).get();
		Notification n = shadowOf(service).getLastForegroundNotification();
		assertEquals("Dreamgrove - still logged in", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Tap to go back to the game", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(GameActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
		// The latest wake lock created, taken to be the service's.
		PowerManager.WakeLock wake = ShadowPowerManager.getLatestWakeLock();
		WifiManager wifi = (WifiManager) d.activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		assertTrue(wake.isHeld());
		assertEquals(1, shadowOf(wifi).getActiveLockCount());

		d.run("resume");
		assertTrue(AndroidPlatform.foreground);
		// After the idle the stop has been handled, so the service is destroyed and removed from
		// d.services.
		d.idle(50);
		assertTrue("the stopped service is destroyed", d.services.isEmpty());
		assertFalse(wake.isHeld());
		assertEquals(0, shadowOf(wifi).getActiveLockCount());
	}

	@Test
	public void theServiceStopsItselfAfterAnHour() {
		ServiceController<KeepAliveService> service = Robolectric.buildService(KeepAliveService.class).create();
		// The paused main looper advances only when idled: one millisecond short of MAX_MS the
		// service is still running, and the next millisecond triggers its stop.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(KeepAliveService.MAX_MS - 1));
		assertFalse(shadowOf(service.get()).isStoppedBySelf());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
	}
}
