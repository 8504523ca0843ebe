package app.ui2;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.account.UserId;
import app.android.RunningApp;
import app.mail.MailJobTest;
import app.menu.StateMenu;
import app.network.NetworkManager;
import app.state.GameRegistry;
import gameserver.StandIn;

/**
 * The community panel's Private Communication tab (the account's mail and invites) opens by touch
 * once logged in, with no invites; a private line that another account (Bob) writes to the player
 * while the tab is open arrives in it, under its sender's name, at the tab's next look at her mail.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivateCommunicationTest {

	@Test
	public void aPrivateLineArrivesWithItsSender() throws Exception {
		StandIn standIn = StandIn.start();
		RunningApp run = RunningApp.start();
		run.waitForScreen(StateMenu.class);
		AccountPageTest.openAccountPage(run, "Alice", "secret");
		run.touch("Private Communication");
		run.waitForText("No invites");
		UserId alice = run.onGameThread(() -> ((NetworkManager) GameRegistry.context.contextProvider).session.getUser());
		MailJobTest.bobWrites(run, alice, "Are you there?");
		// the mail is looked at every 30 s: the talk with Bob is listed by then
		run.waitForText("Bob");
		run.stop();
		standIn.stop();
		assertTrue(String.valueOf(run.errors), run.errors.isEmpty());
	}
}
