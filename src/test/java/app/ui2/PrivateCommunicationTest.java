package app.ui2;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.android.RunningApp;
import app.menu.StateMenu;
import gameserver.StandIn;

/**
 * The community panel's Private Communication tab (the account's mail and invites) opens by touch
 * once logged in: the mail service that its counts and folders come from is built with the session.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivateCommunicationTest {

	@Test
	public void thePrivateCommunicationTabOpens() throws Exception {
		StandIn standIn = StandIn.start();
		RunningApp run = RunningApp.start();
		run.waitForScreen(StateMenu.class);
		AccountPageTest.openAccountPage(run, "Bob", "bobs");
		run.touch("Private Communication");
		run.waitForText("No invites");
		run.pause(1000);
		run.onGameThread(() -> null);
		assertTrue(String.valueOf(run.errors), run.errors.isEmpty());
		run.stop();
		standIn.stop();
	}
}
