package game.lobby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.view.KeyEvent;

import actor.Actor;
import ai2.JoinCommands;
import app.android.GdxApplication;
import app.android.RunningApp;
import app.backend2.DisplayScaler;
import app.boot.StatePlay;
import app.codec.ActionType;
import app.codec.RouteState;
import app.collect.ObjectList;
import app.config.ConfigReport;
import app.math2.SeededRandom;
import app.menu.StateMenu;
import app.model5.Piece;
import app.parse.ScenarioLoader;
import app.save.WorldEntry;
import app.save.WorldSaveTask;
import app.server.ClientConnection;
import app.server.GameContext;
import app.server.SyncTask;
import app.server.TaskHolder;
import app.time.DateTime;
import app.ui8.DropdownButton;
import app.ui8.EditorBase;
import app.ui8.ListMenu;
import app.vfs.VfsFile;
import app.version.CallbackTask;
import app.version.ReleaseInfo;
import controller.GameController;
import game.mission.World;
import game.mission.WorldInfo;
import game.persistence.GameSave;
import game2.PlayerInfo;
import model.value.ListValue;
import widget.AbstractContainer;
import widget.Element;
import widget.Widget;

/**
 * LAN games from the start, by touch on Single Player -> LAN, through the game's own server and
 * client over loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class LanGameTest {

	static final String PACK = "src/main/assets/user_rco/map/map_0001748240-df8b-0020-000000-00000001.rcob";

	static int freePort() throws Exception {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	/** A callback that completes the future with the result, or with the failure. */
	static <T> app.async.Callback<T> into(CompletableFuture<T> future) {
		return new app.async.Callback<T>() {
			@Override
			public void onSuccess(T result) {
				future.complete(result);
			}

			@Override
			public void onFailure(Exception error) {
				future.completeExceptionally(error);
			}
		};
	}

	/** Runs the call on the game's thread and waits for the callback that it is handed. */
	static <T> T await(RunningApp game, java.util.function.Consumer<app.async.Callback<T>> call) throws Exception {
		CompletableFuture<T> result = new CompletableFuture<>();
		game.onGameThread(() -> {
			call.accept(into(result));
			return true;
		});
		return result.get(30, TimeUnit.SECONDS);
	}

	/** The player joins the match: the join order after the "Connect" popup's OK. */
	static void join(RunningApp game, GameController match) throws Exception {
		CompletableFuture<Object> joined = new CompletableFuture<>();
		game.onGameThread(() -> {
			match.join(into(joined), null, null);
			return true;
		});
		game.touch("OK");
		game.waitFor("the join", () -> {
			match.update();
			return joined.isDone() ? true : null;
		});
		joined.get();
	}

	/** Touches the field and types the text in place of its own. */
	static void retype(RunningApp game, Element field, String text) {
		game.touch(field);
		int length = game.onGameThread(() -> ((EditorBase) field).getText().length());
		for (int i = 0; i < length; i++) {
			game.key(KeyEvent.KEYCODE_DEL);
		}
		game.type(field, text);
	}

	/**
	 * Touches the host's list and then its row of the saved game, below "New Game...", on the
	 * drop-down that the list shows over the LAN screen.
	 */
	static void chooseSave(RunningApp game) {
		game.touch(game.waitFor("the host's list", () -> {
			List<ListMenu> lists = controls(RunningApp.shown(), ListMenu.class);
			return lists.isEmpty() ? null : lists.get(0);
		}));
		float[] centre = game.waitFor("the save's row", () -> {
			ObjectList overlays = RunningApp.shown().children;
			AbstractContainer dropDown = overlays.size > 0 ? (AbstractContainer) overlays.get(overlays.size - 1) : null;
			List<DropdownButton> rows = dropDown == null ? List.of() : controls(dropDown, DropdownButton.class);
			if (rows.size() < 2) {
				return null;
			}
			int x = rows.get(1).getScreenX() + rows.get(1).getWidth() / 2;
			int y = rows.get(1).getScreenY() + rows.get(1).getHeight() / 2;
			DisplayScaler scale = ((GdxApplication) ConfigReport.getApp()).scaler;
			return dropDown.childAt(x, y) == rows.get(1) ? new float[] { x / scale.scaleX, y / scale.scaleY } : null;
		});
		game.touch(centre[0], centre[1]);
	}

	/** The controls of the type in the widget, in the tree's order. */
	static <T> List<T> controls(Widget widget, Class<T> type) {
		List<T> found = new ArrayList<>();
		if (type.isInstance(widget)) {
			found.add(type.cast(widget));
		}
		for (int i = 0; i < widget.getChildCount(); i++) {
			found.addAll(controls(widget.getChild(i), type));
		}
		return found;
	}

	/** Touches the button and waits for the alert that it shows, reads its text and closes it. */
	static String alert(RunningApp game, String button) {
		game.touch(button);
		String text = game.waitFor("the alert", () -> RunningApp.shown() instanceof app.menu2.ListMenu ? String.valueOf(((app.menu2.ListMenu) RunningApp.shown()).label).trim() : null);
		game.touch("OK");
		return text;
	}

	/**
	 * From the start, the host's saved game is there. Single Player -> LAN: Connect to a closed
	 * port tells the connection's error; a port that is no number, or none, is refused; Host serves
	 * the save on the typed port and opens the host's match. A second player joins over loopback
	 * as Connect does (ConnectTask's SyncTask); both see the world advance, the joined player's
	 * chat line (opcode 112, relayed by the server's ClientHandler) and order reach the host.
	 */
	@Test
	public void aHostedGameIsJoinedPlayedAndChattedOver() throws Exception {
		RunningApp game = RunningApp.start();
		game.waitForScreen(StateMenu.class);
		World world = ScenarioLoader.getInstance().parse(Files.readAllBytes(Paths.get(PACK))).getMission(0).source.createChildWorld(ReleaseInfo.of(15, DateTime.ofDate(2026, 6, 27)), null, "Crossing", null, null, -1);
		// the game that the host saved: both factions open to players, its objective made
		world.getActor(1).autoSpawn = true;
		JoinCommands.createObjective(world, null, DateTime.now(), SeededRandom.newRandom()).dispatch(world);
		GameSave saves = GameSave.getInstance();
		WorldEntry entry = saves.wrap(world);
		VfsFile file = saves.getPathFor(((WorldInfo) entry).state);
		await(game, done -> new WorldSaveTask(saves, GameContext.create(world, null), entry, file, done).run());

		game.touch("Single Player");
		game.touch("Connect...");
		game.waitForText("Host...");
		Element address = game.fields("Enter IP address...").get(0);
		Element clientPort = game.fields("Port #").get(0);
		Element hostPort = game.fields("Port #").get(1);
		game.type(address, "127.0.0.1");
		retype(game, clientPort, String.valueOf(freePort()));
		assertEquals("Error\n\nConnection error.", alert(game, "Connect..."));
		retype(game, hostPort, "x");
		assertEquals("Error\n\nFor input string: \"x\"", alert(game, "Host..."));
		retype(game, hostPort, "");
		assertTrue(alert(game, "Host...").startsWith("Error\n\nCannot parse null string"));
		chooseSave(game);
		int port = freePort();
		retype(game, hostPort, String.valueOf(port));
		game.touch("Host...");
		StatePlay play = game.waitFor("the host's match", () -> RunningApp.topScreen() instanceof StatePlay && ((StatePlay) RunningApp.topScreen()).session != null ? (StatePlay) RunningApp.topScreen() : null);
		GameController host = play.session;
		assertNotNull("the host's server", host.host.getServer());

		TaskHolder joined = await(game, done -> SyncTask.execute(done, JoinCommands.factory, null, PlayerInfo.forIndex(1), port, "127.0.0.1", null, saves));
		GameController guest = await(game, done -> new CallbackTask(joined, 17).load(done));
		assertNotSame("each player has the world from the server", host.tracker.currentWorld(), guest.tracker.currentWorld());
		join(game, host);
		join(game, guest);
		Actor blue = host.getSettings();
		Actor red = guest.getSettings();
		assertNotNull(blue);
		assertNotNull(red);
		assertNotSame(blue.def.id, red.def.id);

		for (GameController match : new GameController[] { host, guest }) {
			await(game, match::checkReady);
		}
		World hostWorld = host.tracker.currentWorld();
		World guestWorld = guest.tracker.currentWorld();
		game.waitFor("ticks", () -> {
			host.update();
			guest.update();
			return hostWorld.state.owner.turns > 20 && guestWorld.state.owner.turns > 20 ? true : null;
		});

		ClientConnection hostLink = host.host.getLanSession();
		ClientConnection guestLink = joined.task.getLanSession();
		guestLink.channel.onMessage(guestLink.getState().key, guestLink.getState().title, "hello host");
		String heard = game.waitFor("the chat line", () -> {
			synchronized (hostLink.channel.lock) {
				for (int i = 0; i < hostLink.channel.events.size; i++) {
					Object event = hostLink.channel.events.getObject(i);
					if (event instanceof ListValue) {
						return ((ListValue) event).text;
					}
				}
			}
			return null;
		});
		assertEquals("hello host", heard);

		Piece mine = null;
		for (int i = 0; i < guestWorld.getPieceCount(); i++) {
			if (guestWorld.getPiece(i).ownership.owner == red) {
				mine = guestWorld.getPiece(i);
			}
		}
		Piece unit = mine;
		RouteState order = new RouteState();
		order.reset();
		order.modus = ActionType.MOV;
		order.position.set((8 << 10) + 512, (5 << 10) + 512, 0);
		game.onGameThread(() -> {
			guest.tracker.sendSingleInput(unit, order, true);
			return true;
		});
		RouteState arrived = game.waitFor("the order at the host", () -> {
			host.update();
			guest.update();
			Piece there = hostWorld.findPiece(unit.id);
			return there.orders.currentOrder;
		});
		assertEquals(ActionType.MOV, arrived.modus);
		assertTrue(arrived.position.equalsXY(order.position));
		assertEquals("the same world", hostWorld.state.owner.turns, guestWorld.state.owner.turns, 5);
		host.host.release();
		joined.task.release();
		game.stop();
	}
}
