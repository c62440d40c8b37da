/*
 * Closes the servers Device starts, then listens on the game port with a socket that never
 * accepts, so a login gets no answer. While the login waits, the test blanks the screen bitmap and
 * checks that the client draws over it again. Once the socket closes, the login must fail with
 * "Error connecting to server."
 */
package com.selroto.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.selroto.Client;

import standin.Device;

/** While the server holds its answer to a login, the login screen keeps being drawn. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginWaitTest {

	@Test
	public void theLoginScreenIsDrawnWhileTheServerHoldsItsAnswer() throws Exception {
		// Only the port property is needed; the server is closed so the held socket can bind that
		// port.
		Device.startServers().close();
		Device d = new Device().launch();
		d.await("the login screen", 30000, () -> Client.instance != null && Client.instance.loginLoaded);
		// a server that takes the connection and never answers
		try (ServerSocket held = new ServerSocket(Integer.getInteger("dreamgrove.port"), 50, InetAddress.getByName("127.0.0.1"))) {
			LoginTest.login(d, "Willow", "pw8");
			d.idle(300);
			// Blanks the bitmap to 0, so a non-black pixel at the centre afterwards must come from
			// a fresh draw.
			d.screen.eraseColor(0);
			d.idle(300);
			assertTrue("still waiting", Client.instance.loginMessage1.isEmpty() && !Client.loggedIn);
			assertNotEquals("the login screen drawn again", 0, d.snapshot().getPixel(Device.W / 2, Device.H / 2) & 0xFFFFFF);
		}
		// The try block has closed the held socket by now, and the client's login must then end
		// with a message.
		d.await("the answer", 10000, () -> !Client.instance.loginMessage1.isEmpty());
		assertEquals("Error connecting to server.", Client.instance.loginMessage1);
	}
}
