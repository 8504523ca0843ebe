package app.ui12;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.android.RunningApp;
import app.calendar.TaskHolder;
import app.io.RequestWriter;
import app.menu.StateMenu;
import app.boot.StatePlay;
import app.boot.TapToMoveTest;
import app.model5.Piece;
import game.mission.World;
import app.callback2.ResultForwarder;
import app.film.PictBase;
import app.server.DatabaseGameSession;
import app.time.Clock;
import app.lair.LairLinkHandler;
import app.view4.PlayerSummary;
import app.view4.RoomRegistry;
import callbacks.SecondaryPanel;
import media.discovery.GameSession;
import media.discovery.RoomController;
import app.network.NetworkManager;
import app.state.GameRegistry;
import app.ui13.GameBase;
import app.system.Market;
import game.mission.DefaultCodecs;
import gameserver.StandIn;
import tasks.NodeGroup;

/**
 * The online lobby against the game server's stand-in: a second account (Bob, a second client in
 * the same process through the client's own services) creates a game room; the player (Alice)
 * registers by touch in the Login dialog, opens Home -> Multiplayer, and its games list, loaded
 * from the server, shows Bob's game, again when she comes back minutes later (the lair's list then
 * fetched again); a touch on it joins it and opens its room with both players.
 * Bob then starts the game (his own join of it) and gets its session as the stand-in sends it; when
 * Alice's client polls her joined games again, Bob's room holds her play and game, where her turn
 * waits (the lair's entries of her rooms, their summary), and back in the games list her touch on
 * that game opens the online match: StatePlay over the room's game session (play 20, then polled
 * with play 21), on the room's map. There Alice orders her unit by touch: the order goes through
 * the online session to the stand-in's match (play 26), whose world, run by the game's own match
 * code, moves the unit, and her client's poll brings the order and the move back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h600dp-land")
public class OnlineLobbyTest {

	/** The outcome of one request: its result, or the error's text. */
	public static final class Outcome extends app.async.Callback<Object> {
		final CompletableFuture<Object> done = new CompletableFuture<>();

		@Override
		public void onSuccess() {
			done.complete("done");
		}

		@Override
		public void onResult(Object result) {
			done.complete(result);
		}

		@Override
		public void onFailure(Exception error) {
			done.complete(new AssertionError(error));
		}

		public Object await(RunningApp app) throws Exception {
			for (long end = System.currentTimeMillis() + RunningApp.TIMEOUT; !done.isDone() && System.currentTimeMillis() < end;) {
				app.pause(20);
			}
			Object result = done.get(0, TimeUnit.MILLISECONDS);
			if (result instanceof AssertionError) {
				throw (AssertionError) result;
			}
			return result;
		}
	}

	/** A second client in the same process, through the client's own services, with Bob's new account. */
	public static NetworkManager secondAccount(RunningApp app) throws Exception {
		return newAccount(app, "Bob");
	}

	/** Another client, started, with the new account of the name (its e-mail the name's, at example.com). */
	public static NetworkManager newAccount(RunningApp app, String name) throws Exception {
		NetworkManager client = new NetworkManager(TaskHolder.forStage(), DefaultCodecs.SERIAL, null);
		Outcome started = new Outcome();
		client.initialize(started);
		started.await(app);
		Outcome registered = new Outcome();
		client.session.register(registered, Market.NOBLE_MASTER, name, "secret", name.toLowerCase() + "@example.com", false, false);
		registered.await(app);
		return client;
	}

	@Test
	public void gamesListShowsTheGameThatAnotherAccountCreated() throws Exception {
		StandIn standIn = StandIn.start();
		RunningApp app = RunningApp.start();
		app.waitForScreen(StateMenu.class);

		NetworkManager bob = secondAccount(app);
		// Bob's new game room: the lair's create request, answered with the room's key
		Outcome created = new Outcome();
		RequestWriter create = bob.telemetry.connection.beginStreamRequest();
		create.setKind((byte) 2);
		create.send(new ActionCallback(created, 18));
		assertTrue(String.valueOf(created.await(app)), created.await(app) instanceof app.ranking2.RankingKey);
		app.ranking2.RankingKey roomKey = (app.ranking2.RankingKey) created.await(app);

		// the player registers by touch in the Login dialog of the main menu's Login tool
		app.touch("Login & Logout functionality.");
		app.waitForText("Register");
		app.type(app.fields("Enter username...").get(1), "Alice");
		app.type(app.fields("Enter password...").get(1), "secret");
		app.type(app.fields("Confirm password...").get(0), "secret");
		app.type(app.fields("Optional: Enter email...").get(0), "alice@example.com");
		app.touch("Register");
		app.waitFor("Alice's login", () -> ((NetworkManager) GameRegistry.context.contextProvider).session.isLoggedIn() ? true : null);

		app.touch("Multiplayer");
		widget.Element row = app.waitForText("Bob");
		assertTrue(app.onGameThread(() -> row.getParent() == gamesList(GameBase.hudView).view.rows));

		// minutes on, the lair's list is older than the games list takes (3 minutes), but the menu's
		// poll is not due yet (7): Multiplayer again fetches it as its reply comes in, on the game's
		// thread, and lists Bob's game again
		app.touch("Back");
		Clock.setOffset(System.currentTimeMillis() + 5 * 60_000L);
		app.touch("Multiplayer");
		Object listed = app.waitFor("the games list again", () -> RunningApp.containing(GameBase.hudView, "Error loading games list") != null
				? "Error loading games list." : RunningApp.find(RunningApp.shown(), w -> "Bob".contentEquals(String.valueOf(RunningApp.textOf(w)))));
		assertTrue(String.valueOf(listed), listed instanceof widget.Element);

		// a touch on Bob's game joins it: its room opens (its New Game screen) with both players; the
		// touch is low on the row, as the list's scroller keeps its top inset's band for itself
		int[] at = app.waitFor("Bob's game to take a touch", () -> {
			widget.Element shown = (widget.Element) gamesList(GameBase.hudView).view.rows.getChild(0);
			int x = shown.getScreenX() + shown.getWidth() / 2;
			int y = shown.getScreenY() + shown.getHeight() - 4;
			return "Bob".contentEquals(RunningApp.textOf(shown)) && GameBase.hudView.childAt(x, y) == shown ? new int[] { x, y } : null;
		});
		app.touchScreen(at[0], at[1]);
		StateMenu menu = (StateMenu) RunningApp.topScreen();
		NodeGroup room = app.waitFor("the joined room", () -> menu.screenHolder instanceof NodeGroup ? (NodeGroup) menu.screenHolder : null);
		assertEquals(2, room.room.members.buffer.size);
		assertEquals(bob.session.getUser(), room.room.members.get(0));
		assertEquals(((NetworkManager) GameRegistry.context.contextProvider).session.getUser(), room.room.members.get(1));

		// Bob starts the game: his own join of his room's game (MatchRoom 15, as a game's Start sends
		// it), over the room's controller that his lair opens for the room's key
		Outcome opened = new Outcome();
		app.onGameThread(() -> {
			bob.telemetry.resolveOrLoad(opened, roomKey);
			return null;
		});
		RoomController bobsRoom = (RoomController) opened.await(app);
		Outcome started = new Outcome();
		RequestWriter start = ((SecondaryPanel) bobsRoom.connection).beginStreamRequest();
		start.writeOpcode((byte) 15);
		start.writeFlag(false);
		start.writeString(null);
		start.writeString(null);
		PictBase.EMPTY_CACHE.write(start, null);
		start.writeInt(0);
		start.writeString(null);
		start.send(new ResultForwarder(started, 5));
		started.await(app);
		String link = standIn.server.lobby.gameLink(roomKey);

		// minutes on, Alice's client polls her joined games again (the lair's poll on each frame):
		// Bob's room holds her entry in its play and its game, where her turn waits
		Clock.setOffset(System.currentTimeMillis() + 15 * 60_000L);
		LairLinkHandler lair = ((NetworkManager) GameRegistry.context.contextProvider).telemetry;
		PlayerSummary summary = app.waitFor("Alice's turn in Bob's game", () -> {
			RoomRegistry joined = lair.cachedResult;
			return joined != null && joined.findEntry(roomKey) != null && joined.computeSummary().joinedCount > 0 ? joined.computeSummary() : null;
		});
		assertEquals("1/1", summary.formatLabel());

		// Bob's side gets the started game as the stand-in sends it: its play of both players, its game
		Outcome bobsGame = new Outcome();
		app.onGameThread(() -> {
			bob.telemetry.handleGameLink(bobsGame, link);
			return null;
		});
		GameSession bobsSession = (GameSession) bobsGame.await(app);
		assertEquals(link, bobsSession.buildKey());
		assertEquals(bob.session.getUser(), bobsSession.parent.match.owner);

		// back in the games list, Alice's game in Bob's room shows her turn, and her touch opens the
		// online match: StatePlay over the room's game session, on the room's map
		app.touch("Back");
		app.touch(app.waitForText("Bob: Play..."));
		StatePlay play = app.waitForScreen(StatePlay.class);
		DatabaseGameSession online = app.waitFor("the online session", () -> play.session != null && play.session.host instanceof DatabaseGameSession ? (DatabaseGameSession) play.session.host : null);
		assertEquals(link, online.getContext().buildKey());
		assertEquals(bobsSession.parent.match.state.pack, online.getPresence().getPack());
		assertEquals(((NetworkManager) GameRegistry.context.contextProvider).session.getUser(), online.getSettingsAccount().key);

		// Alice orders her unit by touch: a touch on it, then on a tile two to the right; the order
		// goes through the online session to the stand-in's match (play 26), which applies it to its
		// world with the game's match code, and her client's poll (play 21) brings the move back
		TapToMoveTest.atRest(app, play);
		Piece mine = TapToMoveTest.pieceOf(app, play, true);
		int x = app.onGameThread(() -> mine.placed.position.xTile());
		int y = app.onGameThread(() -> mine.placed.position.yTile());
		TapToMoveTest.tapTile(app, play, x, y);
		app.waitFor("Alice's unit selected", () -> play.mapView.selectionState.selection.getSelectedCount() == 1 ? true : null);
		TapToMoveTest.tapTile(app, play, x + 2, y);
		// the same unit in the stand-in's world takes the order and moves; so does Alice's after her poll
		World served = standIn.server.lobby.world(roomKey);
		Piece hosted = app.onGameThread(() -> served.findPiece(mine.id));
		app.waitFor("the order in the stand-in's world", () -> orderedTo(hosted, x + 2, y));
		app.waitFor("the order in Alice's client", () -> orderedTo(mine, x + 2, y));
		app.waitFor("the unit moving on both sides", () -> hosted.placed.position.xTile() > x && mine.placed.position.xTile() > x ? true : null);
		app.stop();
		standIn.stop();
		assertTrue(app.errors.toString(), app.errors.isEmpty());
	}


	/** True when the piece's order goes to the tile, else null; call on the game's thread. */
	private static Boolean orderedTo(Piece piece, int x, int y) {
		app.codec.RouteState order = piece.orders.currentOrder;
		return order != null && order.position.xTile() == x && order.position.yTile() == y ? true : null;
	}

	/** The games list that a shown controller holds; call on the game's thread. */
	private static GamesListSource gamesList(widget.Widget widget) {
		if (widget instanceof app.awards.ScreenController && ((app.awards.ScreenController) widget).target instanceof GamesListSource) {
			return (GamesListSource) ((app.awards.ScreenController) widget).target;
		}
		for (int i = 0; widget != null && i < widget.getChildCount(); i++) {
			GamesListSource found = gamesList(widget.getChild(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
