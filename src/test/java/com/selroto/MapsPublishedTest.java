package com.selroto;

import static org.junit.Assert.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.Device;

/** A custom region the maps server publishes while the app runs is loaded as a custom map (its own JVM: the online check runs once a minute). */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapsPublishedTest {

	@BeforeClass
	public static void servers() throws Exception {
		Device.startServers();
	}

	@Test
	public void aRegionAddedToTheServedListAfterTheStartIsACustomMap() throws Exception {
		WorldTest.inGame();
		Path served = Device.hubRoot.resolve("files/maps/dreamgrove-live");
		Files.copy(served.resolve("12850.land.gz"), served.resolve("12852.land.gz"));
		Files.copy(served.resolve("12850.obj.gz"), served.resolve("12852.obj.gz"));
		Files.writeString(served.resolve("regions.txt"), "12852\n", StandardOpenOption.APPEND);
		assertEquals("Region 12852 (custom map): land, 12 object(s), first at 4,10", WorldTest.command("::region 12852", "Region"));
	}
}
