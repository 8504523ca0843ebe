package app.ui2;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import app.account.Team;
import app.account.UserId;
import app.android.RunningApp;
import app.async.Callback;
import app.menu.StateMenu;
import gameserver.StandIn;
import security.keys.Rank;
import widget.Element;

/**
 * Clans by touch: the community panel's Clan Management tab shows the Clan Setup page of an account
 * without a clan (join or create), and Create with the clan name left empty is refused as the page
 * checks; with a name typed, Create opens the clan's page, which asks the server for the clan (Bob
 * its owner); the clan tab then manages the clan. Two accounts ask to join; the owner accepts one,
 * who becomes a member, and declines the other: these are sent by the client's user service from
 * the test, as no screen that the program builds lists a clan's requests (the request list that
 * Dispatcher.respond answers for is never made). Bob opens his clan's page again: its Members'
 * Download lists both members by name, though the page read the members when it opened after
 * Create.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h600dp-land")
public class ClanJobTest {

	private static UserId clanId;

	private static chat.UserManager session() {
		return ((app.network.NetworkManager) app.state.GameRegistry.context.contextProvider).session;
	}

	/** The client logs out and in again under the account, by its user service. */
	private static void logIn(RunningApp run, String name, String password) throws Exception {
		run.onGameThread(() -> {
			session().logout();
			return null;
		});
		send(run, done -> session().login(done, name, password, false, false));
		run.waitFor(name + "'s teams", () -> session().teams != null && session().currentUser != null
				&& name.equals(session().currentUser.displayName) ? true : null);
	}

	/** Sends a request on the game's thread and waits for its answer; a refusal fails the test. */
	private static void send(RunningApp run, Consumer<Callback<Object>> request) throws Exception {
		CompletableFuture<Object> answer = new CompletableFuture<>();
		run.onGameThread(() -> {
			request.accept(new Callback<Object>() {
				@Override
				public void onSuccess(Object result) {
					answer.complete(true);
				}

				@Override
				public void onSuccess() {
					answer.complete(true);
				}

				@Override
				public void onFailure(Exception error) {
					answer.completeExceptionally(error);
				}
			});
			return null;
		});
		answer.get(30, TimeUnit.SECONDS);
	}

	/**
	 * The names of the member rows (a user's picture, then his name) in the tree, the popups over a
	 * container included; call on the game's thread.
	 */
	private static void memberNames(widget.Widget node, java.util.List<String> names) {
		if (node instanceof app.gameui.GameSettingsMenu && node.getChildCount() > 2 && node.getChild(0) instanceof app.profile2.ProfileBinder) {
			names.add(String.valueOf(RunningApp.textOf(RunningApp.find(node.getChild(2), app.ui8.TextLabel.class))));
		}
		for (int i = 0; node instanceof widget.AbstractContainer && i < ((widget.AbstractContainer) node).children.size; i++) {
			memberNames((widget.Widget) ((widget.AbstractContainer) node).children.get(i), names);
		}
		for (int i = 0; i < node.getChildCount(); i++) {
			memberNames(node.getChild(i), names);
		}
	}

	@Test
	public void clanSetupCreatesAClanThatOthersAskToJoin() throws Exception {
		StandIn standIn = StandIn.start();
		RunningApp run = RunningApp.start();
		run.waitForScreen(StateMenu.class);
		AccountPageTest.openAccountPage(run, "Bob", "bobs");
		RunningApp.touch(run, (Element) run.find(widget -> widget instanceof app.ui8.DelayedHoverPane
				&& "Clan Management".contentEquals(String.valueOf(RunningApp.textOf(widget)))));
		run.waitFor("the Clan Setup page", () -> RunningApp.containing(RunningApp.shown(), "Clan Setup"));
		run.touch("Create...");
		run.waitFor("the refusal", () -> RunningApp.containing(RunningApp.shown(), "No clan name entered.") != null ? true : null);
		run.touch("OK");
		// with a name typed, Create opens the clan's page
		run.type((Element) run.find(widget -> widget instanceof app.ui8.ImageButton), "Red Dragons");
		run.touch("Create...");
		// the page asks for the clan: the server keeps it, Bob its owner, and the client's teams hold it
		run.waitFor("the clan's page", () -> RunningApp.containing(app.ui13.GameBase.hudView, "Leave the Group:"));
		run.waitFor("the clan's creation", () -> RunningApp.containing(app.ui13.GameBase.hudView, "Clan Created"));
		Team clan = run.onGameThread(() -> session().getClan());
		assertEquals("Red Dragons", clan.name);
		assertEquals(Rank.OWNER, clan.owner);
		assertEquals("Bob", standIn.server.byId.get(clan.getSecondUser()).account.displayName);
		// back on the panel (Back closes the message, and Back again the clan's page), the clan tab,
		// opened anew, manages Bob's clan: its page and its members
		run.key(android.view.KeyEvent.KEYCODE_BACK);
		run.waitFor("the message closed", () -> RunningApp.containing(RunningApp.shown(), "Clan Created") == null ? true : null);
		run.key(android.view.KeyEvent.KEYCODE_BACK);
		run.waitFor("the clan's page closed", () -> RunningApp.containing(RunningApp.shown(), "Leave the Group:") == null ? true : null);
		for (String tab : new String[] {"User Settings", "Clan Management"}) {
			RunningApp.touch(run, (Element) run.find(widget -> widget instanceof app.ui8.DelayedHoverPane
					&& tab.contentEquals(String.valueOf(RunningApp.textOf(widget)))));
		}
		run.waitFor("the clan's management", () -> RunningApp.containing(RunningApp.shown(), "Members") != null
				&& RunningApp.containing(RunningApp.shown(), "Leave the Group:") != null
				&& RunningApp.containing(RunningApp.shown(), "Clan Setup") == null ? true : null);
		// Ann and Cid ask to join, each logged in on the client in turn; Bob accepts Ann and declines
		// Cid, each sent by the client's user service
		clanId = clan.getFirstUser();
		UserId ann = standIn.server.register("Ann", "anns", null).account.key;
		UserId cid = standIn.server.register("Cid", "cids", null).account.key;
		logIn(run, "Ann", "anns");
		send(run, done -> session().sendInvite(done, clanId, null));
		logIn(run, "Cid", "cids");
		send(run, done -> session().sendInvite(done, clanId, null));
		assertEquals(java.util.List.of(ann, cid), standIn.server.clans.byId.get(clanId).requests);
		logIn(run, "Bob", "bobs");
		send(run, done -> session().updateSettingsBatch(done, clanId, ann, Rank.GUEST, null));
		send(run, done -> session().sendDecline(done, cid, clanId));
		// Ann is a member, a guest; Cid's request is gone
		assertEquals(java.util.List.of(), standIn.server.clans.byId.get(clanId).requests);
		assertEquals(Rank.GUEST, standIn.server.clans.byId.get(clanId).members.get(ann).owner);
		assertEquals(null, standIn.server.clans.byId.get(clanId).members.get(cid));
		// Bob's clan tab, its page's Members and their Download: both members by name (the page read
		// the members when it opened after Create)
		for (String tab : new String[] {"User Settings", "Clan Management"}) {
			RunningApp.touch(run, (Element) run.find(widget -> widget instanceof app.ui8.DelayedHoverPane
					&& tab.contentEquals(String.valueOf(RunningApp.textOf(widget)))));
		}
		app.gui.column.SelectList pages = run.waitFor("the clan's page", () -> (app.gui.column.SelectList) RunningApp.find(RunningApp.shown(), app.gui.column.SelectList.class));
		RunningApp.touch(run, run.onGameThread(() -> {
			for (int i = 0; i < pages.innerList.getChildCount(); i++) {
				if ("Members".equals(((app.gui.column.PushButton) pages.innerList.getChild(i)).label)) {
					return (Element) pages.innerList.getChild(i);
				}
			}
			return null;
		}));
		run.touch("Download");
		java.util.List<String> names = run.waitFor("the members' names", () -> {
			java.util.List<String> shown = new java.util.ArrayList<>();
			memberNames(RunningApp.shown(), shown);
			return shown.containsAll(java.util.List.of("Bob", "Ann")) ? shown : null;
		});
		assertEquals(false, names.contains("Cid"));
		run.stop();
		standIn.stop();
	}
}
