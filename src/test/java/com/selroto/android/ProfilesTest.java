package com.selroto.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.selroto.Client;
import com.selroto.profile.ProfileManager;

import standin.Device;

/** The saved profiles beside the login box: drawn from the saved file, deletable, and one tap logs in. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfilesTest {

	@BeforeClass
	public static void servers() throws Exception {
		Device.startServers();
	}

	@Test
	public void aSavedProfileLogsInWithOneTapAndEmptySlotsTakeNone() throws Exception {
		File cache = new File(RuntimeEnvironment.getApplication().getFilesDir(), "DreamgroveCache");
		cache.mkdirs();
		Files.write(new File(cache, "profiles.properties").toPath(),
				"0.username=Bob\n0.password=pw3\n2.username=Carol\n2.password=pw4\n".getBytes());
		Device d = new Device().launch();
		d.await("the login screen", 30000, () -> Client.instance != null && Client.instance.loginLoaded);
		Client c = Client.instance;
		assertEquals("Carol", ProfileManager.profiles.get(2).getUsername());

		d.run("tap 234 426"); // the empty second slot's play strip
		d.run("tap 340 580"); // the third slot's delete box
		d.await("Carol deleted", 5000, () -> ProfileManager.profiles.get(2) == null);
		// The slot empties before the file is written again, so the saved file is waited for too.
		d.await("the file saved without Carol", 5000, () -> {
			try {
				String saved = new String(Files.readAllBytes(new File(cache, "profiles.properties").toPath()));
				return saved.contains("Bob") && !saved.contains("Carol");
			} catch (IOException e) {
				return false;
			}
		});

		d.run("tap 234 326"); // Bob's play strip
		d.await("the login", 10000, () -> Client.loggedIn);
		assertEquals("Bob", c.myUsername);
		assertEquals("pw3", c.myPassword);
		assertNull(ProfileManager.profiles.get(1));
	}
}
