package app.profile2;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.account.UserId;
import app.android.RunningApp;
import app.bond.BondSession;
import app.codec6.RelationNode;
import app.network.NetworkManager;
import app.state.GameRegistry;
import app.menu.StateMenu;
import app.ui2.AccountPageTest;
import app.ui8.Button;
import gameserver.StandIn;
import widget.Element;

/**
 * Friends against the game server's stand-in: on the account page the profile button opens the
 * player's (Alice's) own user menu, which loads her profile (Games offered) and offers no add or
 * block for herself. Bob's profile, opened as a link to him opens it, is his user menu; its plus,
 * confirmed with Add, makes him her friend: her bonds, read again from the server, list him.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h600dp-land")
public class FriendJobTest {

	@Test
	public void aFriendAddedFromHisUserMenuIsListed() throws Exception {
		StandIn standIn = StandIn.start();
		UserId bob = standIn.server.register("Bob", "bobs", "bob@example.com").account.key;
		RunningApp app = RunningApp.start();
		app.waitForScreen(StateMenu.class);
		AccountPageTest.openAccountPage(app, "Alice", "secret");

		// the page's profile button (the settings icon) opens her own user menu, her profile loaded:
		// no add or block for herself
		app.touch((Element) app.find(widget -> widget instanceof Button && ((Button) widget).stateListener instanceof app.ui2.ActionTask
				&& ((app.ui2.ActionTask) ((Button) widget).stateListener).variant == 1));
		app.waitForText("Games");
		assertNull(app.find(widget -> widget instanceof Button && ((Button) widget).stateListener instanceof UserActionConfirmDialog));

		// Bob's profile, as a link to him opens it: his user menu, whose plus adds him once confirmed
		app.onGameThread(() -> ((app.state.GameApp) (Object) GameRegistry.game).handleLink(bob.getUri()));
		app.waitForText("Games");
		Element plus = (Element) app.find(widget -> widget instanceof Button
				&& ((Button) widget).stateListener instanceof UserActionConfirmDialog && ((UserActionConfirmDialog) ((Button) widget).stateListener).mode == 0);
		// the plus sits under its hover pane: touched at its centre
		RunningApp.touch(app, plus);
		app.touch("Add");
		app.waitFor("Bob among her friends", () -> {
			BondSession bonds = ((NetworkManager) GameRegistry.context.contextProvider).loggerManager.sessionFor(((NetworkManager) GameRegistry.context.contextProvider).session.getUser());
			for (int i = 0; i < bonds.subscriptions.size; i++) {
				if (bob.equals(((RelationNode) bonds.subscriptions.get(i)).getKey())) {
					return true;
				}
			}
			return null;
		});
		app.stop();
		standIn.stop();
		assertTrue(app.errors.toString(), app.errors.isEmpty());
	}
}
