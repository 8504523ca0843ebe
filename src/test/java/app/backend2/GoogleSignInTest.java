package app.backend2;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.android.RunningApp;
import app.menu.StateMenu;
import app.ui13.GameBase;
import gameserver.StandIn;
import widget.Widget;

/**
 * Sign-in with Google from the main menu: the launcher hands the platform's sign-in provider
 * (GoogleSignInProvider over the credentials' stand-in) to the game, so the login screen offers
 * the Google option; pressing it asks for a credential, which the stand-in never has, and the
 * user is shown that sign-in is not available.
 */
@RunWith(RobolectricTestRunner.class)
public class GoogleSignInTest {

	@Test
	public void theGoogleOptionEndsNotAvailable() throws Exception {
		StandIn server = StandIn.start();
		// installed from Google Play: the build sells through Google Play and signs in with Google
		android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
		context.getPackageManager().setInstallerPackageName(context.getPackageName(), "com.android.vending");
		RunningApp app = RunningApp.start();
		app.waitForScreen(StateMenu.class);
		// the menu's tools slide in with the dial
		app.pause(3000);
		app.touch("Login & Logout functionality.");
		app.touch("Google Play - Login");
		Widget message = app.waitFor("the sign-in's answer", () -> RunningApp.containing(GameBase.hudView, "Sign-in is not available"));
		assertTrue(RunningApp.textOf(message).toString().contains("Error trying to sign in via Google"));
		app.touch("OK");
		// a refused login in the same dialog, then Back leaves the dialog: the login is given up
		app.type(app.fields("Enter username...").get(0), "Nobody");
		app.type(app.fields("Enter password...").get(0), "wrong");
		app.touch("Login");
		app.waitFor("the refusal", () -> RunningApp.containing(RunningApp.shown(), "Wrong username or password") != null ? true : null);
		app.touch("OK");
		app.key(android.view.KeyEvent.KEYCODE_BACK);
		app.waitFor("the dialog closed", () -> RunningApp.find(GameBase.hudView, widget -> widget instanceof app.ui8.EditorBase
				&& "Enter username...".equals(((app.ui8.EditorBase) widget).hintText)) == null ? true : null);
		assertTrue(app.errors.toString(), app.errors.isEmpty());
		app.stop();
		server.stop();
	}
}
