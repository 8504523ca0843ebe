package app.profile2;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.view.KeyEvent;
import app.account.UserId;
import app.android.RunningApp;
import app.async.Completion;
import app.backend.BackendRegistry;
import app.bond.BondSession;
import app.callback4.MailView;
import app.codec6.RelationNode;
import app.io.RequestWriter;
import app.network.NetworkManager;
import app.state.GameRegistry;
import app.menu.StateMenu;
import app.ui13.GameBase;
import app.ui12.OnlineLobbyTest;
import app.ui2.AccountPageTest;
import app.ui8.Button;
import gameserver.StandIn;
import session2.SessionController;
import widget.Element;

/**
 * Friends against the game server's stand-in: on the account page the profile button opens the
 * player's (Alice's) own user menu, which loads her profile (Games offered) and offers no add or
 * block for herself. Bob (a second client in the same process) posts on the main wall; on Home's
 * Latest Announcements a touch on his post's author badge opens his user menu, whose plus,
 * confirmed with Add, makes him her friend: her bonds, read again from the server, list him.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h600dp-land")
public class FriendJobTest {

	@Test
	public void aFriendAddedFromHisUserMenuIsListed() throws Exception {
		StandIn standIn = StandIn.start();
		RunningApp app = RunningApp.start();
		app.waitForScreen(StateMenu.class);
		AccountPageTest.openAccountPage(app, "Alice", "secret");

		// the page's profile button (the settings icon) opens her own user menu, her profile loaded:
		// no add or block for herself
		app.touch((Element) app.find(widget -> widget instanceof Button && ((Button) widget).stateListener instanceof app.ui2.ActionTask
				&& ((app.ui2.ActionTask) ((Button) widget).stateListener).variant == 1));
		app.waitForText("Games");
		assertNull(app.find(widget -> widget instanceof Button && ((Button) widget).stateListener instanceof UserActionConfirmDialog));
		app.key(KeyEvent.KEYCODE_BACK);
		app.key(KeyEvent.KEYCODE_BACK);

		// Bob posts on the main wall (the lair's wall), as the wall's post sends it
		NetworkManager bob = OnlineLobbyTest.secondAccount(app);
		OnlineLobbyTest.Outcome posted = new OnlineLobbyTest.Outcome();
		app.onGameThread(() -> {
			SessionController wall = (SessionController) bob.telemetry.timer.connection;
			RequestWriter post = wall.beginStreamRequest();
			post.writeByte((byte) 1);
			wall.handle.write(post, null);
			post.writeBoolean(false);
			post.writeString("Hello from Bob, who would like some friends");
			post.send(new BackendRegistry(wall, new Completion<Object>() {
				@Override
				public void onSuccess(Object bound) {
					posted.onResult(bound);
				}

				@Override
				public void onFailure(Exception error) {
					posted.onFailure(error);
				}
			}, 17));
			return null;
		});
		posted.await(app);
		UserId bobsKey = bob.session.getUser();

		// his post's author badge opens his user menu, whose plus adds him once confirmed
		app.touch("Latest Announcements");
		MailView wall = app.waitFor("the wall", () -> RunningApp.find(GameBase.hudView, MailView.class));
		app.waitFor("Bob's post", () -> RunningApp.containing(wall, "Bob") != null ? true : null);
		RunningApp.touch(app, (Element) app.find(widget -> widget instanceof Button && ((Button) widget).stateListener instanceof ActionTask
				&& ((ActionTask) ((Button) widget).stateListener).actionId == 1));
		app.waitForText("Games");
		Element plus = (Element) app.find(widget -> widget instanceof Button
				&& ((Button) widget).stateListener instanceof UserActionConfirmDialog && ((UserActionConfirmDialog) ((Button) widget).stateListener).mode == 0);
		// the plus sits under its hover pane: touched at its centre
		RunningApp.touch(app, plus);
		app.touch("Add");
		app.waitFor("Bob among her friends", () -> {
			BondSession bonds = ((NetworkManager) GameRegistry.context.contextProvider).loggerManager.sessionFor(((NetworkManager) GameRegistry.context.contextProvider).session.getUser());
			for (int i = 0; i < bonds.subscriptions.size; i++) {
				if (bobsKey.equals(((RelationNode) bonds.subscriptions.get(i)).getKey())) {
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
