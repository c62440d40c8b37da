/*
 * Runs the game on the beta channel against the servers Device starts, then logs in and answers
 * the beta password dialog. A typed password that is refused must show "Wrong beta password.",
 * leave no beta.dat in the RuneLite folder and no login. From the main screen, a second attempt
 * must open a new dialog, and confirming it without typing anything must be refused the same way.
 * The channel property is set before Device.startServers runs.
 */
package com.selroto.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import com.selroto.Client;
import com.selroto.login.ScreenType;

import net.runelite.client.RuneLite;
import standin.Device;

/** On a beta channel the login asks for the beta password and sends its proof; the stand-in refuses it. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BetaGateTest {

	@BeforeClass
	public static void servers() throws Exception {
		// Set before the servers start and before any launch; as a system property it stays set
		// for the rest of the JVM.
		System.setProperty("dreamgrove.channel", "beta");
		Device.startServers();
	}

	/**
	 * Depth-first search that checks a view before its children and returns the first EditText
	 * found, or null when there is none. On null, the setText call below fails with a
	 * NullPointerException.
	 */
	static EditText field(android.view.View v) {
		if (v instanceof EditText) {
			return (EditText) v;
		}
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				EditText e = field(((android.view.ViewGroup) v).getChildAt(i));
				if (e != null) {
					return e;
				}
			}
		}
		return null;
	}

	@Test
	public void theBetaPasswordIsAskedAndARefusedProofForgetsIt() throws Exception {
		Device d = new Device().launch();
		d.await("the login screen", 30000, () -> Client.instance != null && Client.instance.loginLoaded);
		LoginTest.login(d, "Tess", "pw5");
		d.await("the beta password dialog", 10000, () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// The test holds no reference to the dialog's text box, so it finds the box by walking the
		// window's view tree.
		field(dialog.getWindow().getDecorView()).setText("let me in");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		d.await("the refusal", 10000, () -> !Client.instance.loginMessage1.isEmpty());
		assertEquals("Wrong beta password.", Client.instance.loginMessage1);
		assertFalse("the stored beta password is forgotten", new File(RuneLite.RUNELITE_DIR, "beta.dat").exists());
		assertFalse(Client.loggedIn);

		// The tap back from the message screen is sent only once loginLoaded is true again.
		d.await("clicks taken", 5000, () -> Client.instance.loginLoaded);
		d.run("tap 760 500"); // back from the message screen
		d.await("the main screen", 5000, () -> Client.instance.loginRenderer.screen.type() == ScreenType.MAIN && Client.instance.loginLoaded);
		d.run("tap 960 468");
		d.run("key enter");
		// The wait needs a different object from the first dialog, so the refused dialog, which is
		// still the latest until a new one appears, cannot satisfy it.
		d.await("the dialog again", 10000, () -> ShadowAlertDialog.getLatestAlertDialog() != dialog && ShadowAlertDialog.getLatestAlertDialog() != null);
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		d.await("the refusal of the declined dialog", 10000, () -> !Client.instance.loginMessage1.isEmpty());
		assertEquals("Wrong beta password.", Client.instance.loginMessage1);
		assertFalse(Client.loggedIn);
	}
}
