package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.account.UserId;
import app.android.RunningApp;
import app.mail.MailJobTest;
import app.menu.StateMenu;
import app.network.NetworkManager;
import app.screens.StatusLabel;
import app.state.GameRegistry;
import app.ui12.OnlineLobbyTest;
import app.ui13.GameBase;
import app.view.FriendSelectScreen;
import app.view.ItemPanel;
import app.view.TargetHolder;
import gameserver.StandIn;

/**
 * The community panel's Private Communication tab (the account's mail and invites) opens by touch
 * once logged in, with no invites; the private lines that two other accounts (Bob, Carol) write to
 * the player while the tab is open arrive in it, under their senders' names, at the tab's next look
 * at her mail. A touch on Bob's talk, then on Carol's, heads the talk's card with Carol's name.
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
		MailJobTest.writes(run, OnlineLobbyTest.newAccount(run, "Carol"), alice, "Hi Alice!");
		// the mail is looked at every 30 s: the talks with Bob and Carol are listed by then
		run.waitForText("Bob");
		run.waitForText("Carol");
		// Bob's talk's arrow, then Carol's: the card's header names Carol
		ItemPanel carol = run.onGameThread(() -> talk("Carol"));
		run.touch(run.onGameThread(() -> talk("Bob")).actionButton);
		run.touch(carol.actionButton);
		FriendSelectScreen talks = run.onGameThread(() -> (FriendSelectScreen) ((StatusLabel) RunningApp.find(GameBase.hudView,
				w -> w instanceof StatusLabel && ((StatusLabel) w).target instanceof FriendSelectScreen)).target);
		assertEquals("Carol", run.waitFor("Carol's talk", () -> carol.item.id.equals(talks.selectedFriend) ? String.valueOf(talks.headerView.getText()) : null));
		run.stop();
		standIn.stop();
		assertTrue(String.valueOf(run.errors), run.errors.isEmpty());
	}

	/** The listed talk whose row holds the name; call on the game's thread. */
	static ItemPanel talk(String name) {
		return (ItemPanel) ((TargetHolder) RunningApp.find(GameBase.hudView, w -> w instanceof TargetHolder
				&& ((TargetHolder) w).target instanceof ItemPanel && RunningApp.containing(w, name) != null)).target;
	}
}
