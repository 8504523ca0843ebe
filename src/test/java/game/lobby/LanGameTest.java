package game.lobby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import actor.Actor;
import ai2.JoinCommands;
import app.android.RunningApp;
import app.async.ResultCallback;
import app.codec.ActionType;
import app.codec.RouteState;
import app.collect.ObjectList;
import app.math2.SeededRandom;
import app.parse.ScenarioLoader;
import app.model5.Piece;
import app.save.WorldEntry;
import app.save.WorldSaveTask;
import app.server.ClientConnection;
import app.server.GameContext;
import app.server.SyncTask;
import app.server.TaskHolder;
import app.time.DateTime;
import app.ui13.GameBase;
import app.ui8.Button;
import app.ui8.StateListenerAdapter;
import app.version.CallbackTask;
import app.version.ReleaseInfo;
import controller.GameController;
import game.mission.World;
import game.mission.WorldInfo;
import game.persistence.GameSave;
import app.vfs.VfsFile;
import game2.PlayerInfo;
import model.value.ListValue;
import widget.Element;
import widget.Widget;

/**
 * LAN games over loopback, through the game's own server and client: the host starts its server
 * and joins it as the LAN screen's Host does (ConnectCallback), a second player joins as its
 * Connect does (ConnectTask), each opens the match as the LAN screen then does (CallbackTask 17).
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

	/** The control with the given text in the widget, or null. */
	static Element find(Widget widget, String text) {
		if (widget instanceof Element && text.contentEquals(String.valueOf(RunningApp.textOf(widget)))) {
			return (Element) widget;
		}
		for (int i = 0; i < widget.getChildCount(); i++) {
			Element found = find(widget.getChild(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Chooses the option of the popup on top of the screen, as its button's release does. */
	static void choose(RunningApp game, String option) {
		Button button = game.waitFor("the popup's " + option, () -> {
			ObjectList popups = GameBase.hudView.children;
			return popups.size > 0 ? (Button) find((Widget) popups.get(popups.size - 1), option) : null;
		});
		game.onGameThread(() -> {
			((StateListenerAdapter) button.stateListener).onToggleOff();
			return true;
		});
	}

	/** The player joins the match: the join order after the "Connect" popup's OK. */
	static void join(RunningApp game, GameController match) throws Exception {
		CompletableFuture<Object> joined = new CompletableFuture<>();
		game.onGameThread(() -> {
			match.join(into(joined), null, null);
			return true;
		});
		choose(game, "OK");
		game.waitFor("the join", () -> {
			match.update();
			return joined.isDone() ? true : null;
		});
		joined.get();
	}

	/**
	 * Joining where nothing listens fails with the connection's error. A hosted game: both players
	 * see the same world advance once they are ready; the joined player's chat line (opcode 112,
	 * relayed by the server's ClientHandler) and order reach the host.
	 */
	@Test
	public void aHostedGameIsJoinedPlayedAndChattedOver() throws Exception {
		RunningApp game = RunningApp.start();
		int closed = freePort();
		AtomicInteger failures = new AtomicInteger();
		CompletableFuture<Object> refused = new CompletableFuture<>();
		game.onGameThread(() -> {
			SyncTask.execute(new app.async.Callback<Object>() {
				@Override
				public void onSuccess(Object result) {
					refused.complete(result);
				}

				@Override
				public void onFailure(Exception error) {
					failures.incrementAndGet();
					refused.complete(error);
				}
			}, JoinCommands.factory, null, PlayerInfo.forIndex(0), closed, "127.0.0.1", null, null);
			return true;
		});
		assertEquals("Connection error.", ((Exception) refused.get(30, TimeUnit.SECONDS)).getMessage());
		game.pause(300);
		assertEquals("told once", 1, failures.get());

		World world = ScenarioLoader.getInstance().parse(Files.readAllBytes(Paths.get(PACK))).getMission(0).source.createChildWorld(ReleaseInfo.of(15, DateTime.ofDate(2026, 6, 27)), null, "Crossing", null, null, -1);
		// the game that the host saved: both factions open to players, its objective made
		world.getActor(1).autoSpawn = true;
		JoinCommands.createObjective(world, null, DateTime.now(), SeededRandom.newRandom()).dispatch(world);
		GameSave saves = GameSave.getInstance();
		WorldEntry entry = saves.wrap(world);
		VfsFile file = saves.getPathFor(((WorldInfo) entry).state);
		await(game, done -> new WorldSaveTask(saves, GameContext.create(world, null), entry, file, done).run());
		// the LAN screen's Host: the save is loaded (ConnectCallback), then hosted on the port and joined
		GameContext saved = await(game, done -> saves.loadStream(done, file));
		int port = freePort();

		TaskHolder hosted = await(game, done -> SyncTask.execute(done, JoinCommands.factory, JoinCommands.instance, PlayerInfo.forIndex(0), port, "127.0.0.1", saved.rules, saves));
		TaskHolder joined = await(game, done -> SyncTask.execute(done, JoinCommands.factory, null, PlayerInfo.forIndex(1), port, "127.0.0.1", null, null));
		assertNotNull("the host's server", hosted.task.getServer());
		GameController host = await(game, done -> new CallbackTask(hosted, 17).load(done));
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

		ClientConnection hostLink = hosted.task.getLanSession();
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
		hosted.task.release();
		joined.task.release();
		game.stop();
	}
}
