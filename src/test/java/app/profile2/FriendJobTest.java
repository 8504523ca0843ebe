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
import app.advice.NodeGroup;
import app.awards.ScreenController;
import app.calendar.TaskHolder;
import app.callback2.ResultForwarder;
import app.system.Market;
import game.mission.DefaultCodecs;
import app.callback4.MailView;
import app.film.PictBase;
import app.ranking2.RankingKey;
import app.ui8.LinkWidget;
import callbacks.SecondaryPanel;
import media.discovery.RoomController;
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
import widget.Widget;

/**
 * Friends against the game server's stand-in: on the account page the profile button opens the
 * player's (Alice's) own user menu, which loads her profile (Games offered) and offers no add or
 * block for herself. Bob (a second client in the same process) starts a game and posts its play
 * link on the main wall; on Home's Latest Announcements a touch on his post's author badge opens
 * his user menu, whose plus, confirmed with Add, makes him her friend: her bonds, read again from
 * the server, list him. The post's link opens his started game's room dialog, whose Invite... lists
 * her friends: Bob's row.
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

		// Bob starts a game of his own and posts its play link on the main wall; his post's author
		// badge opens his user menu
		NetworkManager bob = OnlineLobbyTest.secondAccount(app);
		String link = startedGame(app, bob, standIn);
		UserId bobsKey = bob.session.getUser();
		MailView wall = openUserMenuFromPost(app, bob, link + "[Join my game]");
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

		// back on the wall (Back closes the message, and Back again his user menu), the post's link
		// opens Bob's started game: its room dialog, whose Invite... lists her friends, Bob among them
		app.key(KeyEvent.KEYCODE_BACK);
		app.waitFor("the message closed", () -> RunningApp.containing(RunningApp.shown(), "User Added") == null ? true : null);
		app.key(KeyEvent.KEYCODE_BACK);
		// the post's link is touched where its text shows
		LinkWidget post = app.waitFor("the post's text", () -> RunningApp.find(wall, LinkWidget.class));
		int[] at = app.onGameThread(() -> linkAt(post));
		app.touchScreen(at[0], at[1]);
		// the room dialog's Invite... lies below its fold: the dialog is dragged up to show it
		Element invite = app.waitForText("Invite...");
		RunningApp.drag(app, -120);
		app.touch(invite);
		app.waitFor("the friends list", () -> "Friends".equals(String.valueOf(RunningApp.textOf(RunningApp.shown()))) ? true : null);
		// the list's rows: one a friend
		app.waitFor("Bob's row", () -> {
			Widget rows = RunningApp.find(RunningApp.shown(), ScreenController.class);
			return rows != null && RunningApp.containing(rows, "Bob") != null ? true : null;
		});
		app.stop();
		standIn.stop();
		assertTrue(app.errors.toString(), app.errors.isEmpty());
	}

	/**
	 * Bob posts the text on the main wall (the lair's wall), as the wall's post sends it; on Home's
	 * Latest Announcements a touch on his post's author badge opens his user menu. Returns the wall.
	 */
	public static MailView openUserMenuFromPost(RunningApp app, NetworkManager bob, String text) throws Exception {
		OnlineLobbyTest.Outcome posted = new OnlineLobbyTest.Outcome();
		app.onGameThread(() -> {
			SessionController wall = (SessionController) bob.telemetry.timer.connection;
			RequestWriter post = wall.beginStreamRequest();
			post.writeByte((byte) 1);
			wall.handle.write(post, null);
			post.writeBoolean(false);
			post.writeString(text);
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
		app.touch("Latest Announcements");
		MailView wall = app.waitFor("the wall", () -> RunningApp.find(GameBase.hudView, MailView.class));
		app.waitFor("Bob's post", () -> RunningApp.containing(wall, "Bob") != null ? true : null);
		RunningApp.touch(app, (Element) app.find(widget -> widget instanceof Button && ((Button) widget).stateListener instanceof ActionTask
				&& ((ActionTask) ((Button) widget).stateListener).actionId == 1));
		app.waitForText("Games");
		return wall;
	}

	/**
	 * Bob's new game room (its create on the lair), which Carol (a third client) joins and Bob then
	 * starts (their joins, MatchRoom 15): its play's link (play://room,play).
	 */
	static String startedGame(RunningApp app, NetworkManager bob, StandIn standIn) throws Exception {
		OnlineLobbyTest.Outcome created = new OnlineLobbyTest.Outcome();
		RequestWriter create = bob.telemetry.connection.beginStreamRequest();
		create.setKind((byte) 2);
		create.send(new app.ui12.ActionCallback(created, 18));
		RankingKey roomKey = (RankingKey) created.await(app);
		NetworkManager carol = new NetworkManager(TaskHolder.forStage(), DefaultCodecs.SERIAL, null);
		OnlineLobbyTest.Outcome done = new OnlineLobbyTest.Outcome();
		carol.initialize(done);
		done.await(app);
		OnlineLobbyTest.Outcome registered = new OnlineLobbyTest.Outcome();
		carol.session.register(registered, Market.NOBLE_MASTER, "Carol", "secret", "carol@example.com", false, false);
		registered.await(app);
		join(app, carol, roomKey);
		join(app, bob, roomKey);
		String game = standIn.server.lobby.gameLink(roomKey);
		return "play://" + game.substring("game://".length(), game.lastIndexOf(','));
	}

	/** The account's join of the room's game (MatchRoom 15, as a game's Join and Start send it). */
	private static void join(RunningApp app, NetworkManager account, RankingKey roomKey) throws Exception {
		OnlineLobbyTest.Outcome opened = new OnlineLobbyTest.Outcome();
		app.onGameThread(() -> {
			account.telemetry.resolveOrLoad(opened, roomKey);
			return null;
		});
		RequestWriter start = ((SecondaryPanel) ((RoomController) opened.await(app)).connection).beginStreamRequest();
		start.writeOpcode((byte) 15);
		start.writeFlag(false);
		start.writeString(null);
		start.writeString(null);
		PictBase.EMPTY_CACHE.write(start, null);
		start.writeInt(0);
		start.writeString(null);
		OnlineLobbyTest.Outcome joined = new OnlineLobbyTest.Outcome();
		start.send(new ResultForwarder(joined, 5));
		joined.await(app);
	}

	/** Where the rich text shows its first link that a touch reaches, on the screen; call on the game's thread. */
	static int[] linkAt(LinkWidget text) {
		for (int y = 0; y < text.getHeight(); y += 2) {
			for (int x = 0; x < text.getWidth(); x += 2) {
				// a point of the link that a touch reaches (not the scroller's edge band around it)
				Element hit = RunningApp.hitAt(text.getScreenX() + x, text.getScreenY() + y);
				if (((NodeGroup) text.owner).getTextAt(x, y) != null && (hit == text || hit == text.getParent())) {
					return new int[] { text.getScreenX() + x, text.getScreenY() + y };
				}
			}
		}
		return null;
	}
}
