package app.profile2;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.android.RunningApp;
import app.menu.StateMenu;
import app.ui2.AccountPageTest;
import app.ui8.Button;
import gameserver.StandIn;
import widget.Element;

/**
 * The user menu against the game server's stand-in: on the account page the profile button opens
 * the player's own user menu, which loads her profile (Games offered); her own menu offers no add
 * or block button, as the menu leaves those out for the viewer herself.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h600dp-land")
public class FriendJobTest {

	@Test
	public void theOwnUserMenuOpensWithoutAddOrBlock() throws Exception {
		StandIn standIn = StandIn.start();
		RunningApp app = RunningApp.start();
		app.waitForScreen(StateMenu.class);
		AccountPageTest.openAccountPage(app, "Alice", "secret");

		// the page's profile button (the settings icon) opens her user menu
		app.touch((Element) app.find(widget -> widget instanceof Button && ((Button) widget).stateListener instanceof app.ui2.ActionTask
				&& ((app.ui2.ActionTask) ((Button) widget).stateListener).variant == 1));
		app.waitForText("Games");
		assertNull(app.find(widget -> widget instanceof Button && ((Button) widget).stateListener instanceof UserActionConfirmDialog));
		app.stop();
		standIn.stop();
		assertTrue(app.errors.toString(), app.errors.isEmpty());
	}
}
