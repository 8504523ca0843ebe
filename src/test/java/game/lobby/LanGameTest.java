package game.lobby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.lang.management.ManagementFactory;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.view.KeyEvent;

import ai2.JoinCommands;
import app.android.GdxApplication;
import app.android.RunningApp;
import app.tasks2.NewGameSetupTest;
import actor.Actor;
import app.backend2.DisplayScaler;
import app.boot.StatePlay;
import app.boot.TapToMoveTest;
import app.callbacks.ChatView;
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
import app.server.EntryState;
import app.server.GameContext;
import app.time.DateTime;
import app.ui13.GameBase;
import app.ui8.DropdownButton;
import app.ui8.EditorBase;
import app.ui8.ListMenu;
import app.vfs.VfsFile;
import app.version.ReleaseInfo;
import game.mission.World;
import game.mission.WorldInfo;
import game.persistence.GameSave;
import widget.AbstractContainer;
import widget.Element;
import widget.Widget;

/**
 * LAN games from the start, by touch on Single Player -> LAN, through the game's own server and
 * client over loopback: the host's app, and a second app (a JVM of its own) that joins it.
 */
@RunWith(RobolectricTestRunner.class)
public class LanGameTest {

	static final String PACK = "src/main/assets/user_rco/map/map_0001748240-df8b-0020-000000-00000001.rcob";

	/** What the second app tells the first starts with this. */
	static final String TOLD = "LAN-GUEST ";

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

	/** Single Player -> LAN: the screen's address and port fields and its Connect and Host buttons. */
	static void openLan(RunningApp game) {
		game.waitForScreen(StateMenu.class);
		game.touch("Single Player");
		game.touch("Connect...");
		game.waitForText("Host...");
	}

	/** The match that the LAN screen opened, once its session is there. */
	static StatePlay match(RunningApp game) {
		return game.waitFor("the match", () -> RunningApp.topScreen() instanceof StatePlay && ((StatePlay) RunningApp.topScreen()).session != null ? (StatePlay) RunningApp.topScreen() : null);
	}

	/** Join -> OK (connect), and OK on the join's notice; the player's faction is then there. */
	static void joinByTouch(RunningApp game, StatePlay play) {
		game.touch("Join");
		game.touch("OK");
		game.waitFor("the faction", () -> play.session.getSettings());
		game.touch("OK");
	}

	/**
	 * The chat's send button (the community panel's chat beside the match) opens the popup of the
	 * game's chat: the line typed there, sent by Enter or by Send.
	 */
	static void say(RunningApp game, String line, boolean enter) {
		game.touch((Element) game.waitFor("the chat's send button", () -> RunningApp.containing(RunningApp.shown(), "Open popup to send a chat message")));
		game.waitForText("Send to Team");
		if (!line.isEmpty()) {
			game.type(game.fields("Type chat message...").get(0), line);
		}
		if (enter) {
			game.key(KeyEvent.KEYCODE_ENTER);
		} else {
			game.touch("Send");
		}
	}

	/** The lines of the game's chat, once they hold the text. */
	static String chatHas(RunningApp game, String text) {
		return game.waitFor("\"" + text + "\" in the chat", () -> {
			for (icons.ForwardingView view : controls(GameBase.hudView, icons.ForwardingView.class)) {
				if (view.target instanceof ChatView && String.valueOf(((ChatView) view.target).list.getText()).contains(text)) {
					return String.valueOf(((ChatView) view.target).list.getText());
				}
			}
			return null;
		});
	}

	/** The second app: MainActivity started in a JVM of its own, on the test's class path. */
	static final class SecondApp {
		final Process process;
		final PrintWriter input;
		final BlockingQueue<String> told = new LinkedBlockingQueue<>();

		/** The app of the user (the player's name where none is set) that the guest's test drives. */
		SecondApp(Class<?> guest, String user) throws Exception {
			List<String> command = new ArrayList<>();
			command.add(Paths.get(System.getProperty("java.home"), "bin", "java").toString());
			command.addAll(ManagementFactory.getRuntimeMXBean().getInputArguments());
			// another device, another user
			command.add("-Duser.name=" + user);
			command.add("-Dgame.log=" + Boolean.getBoolean("game.log"));
			command.addAll(List.of("-cp", System.getProperty("java.class.path"), "org.junit.runner.JUnitCore", guest.getName()));
			process = new ProcessBuilder(command).redirectErrorStream(true).start();
			input = new PrintWriter(process.getOutputStream(), true);
			Thread reader = new Thread(() -> {
				try (BufferedReader lines = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
					for (String line; (line = lines.readLine()) != null;) {
						if (line.startsWith(TOLD)) {
							told.add(line.substring(TOLD.length()));
						} else {
							System.out.println(user + "| " + line);
						}
					}
				} catch (Exception e) {
					// the app has ended
				}
				told.add("END");
			});
			reader.setDaemon(true);
			reader.start();
		}

		/** What the second app tells next, after the word that names it. */
		String next(String word) throws Exception {
			String line = told.poll(2 * RunningApp.TIMEOUT, TimeUnit.MILLISECONDS);
			if (line == null || !line.startsWith(word)) {
				throw new AssertionError("The second app, instead of \"" + word + "\": " + line);
			}
			return line.substring(word.length()).trim();
		}

		void tell(Object line) {
			input.println(line);
		}
	}

	/**
	 * The second app's user (the test runs it in the second JVM): Single Player -> LAN, Connect to
	 * a closed port, then to the host's port that the first app tells; Join; once the host started
	 * the match, a tap on its unit and a tap on a tile; a chat line, the host's line heard, an
	 * empty line and a last one. It tells what it saw through its output.
	 */
	@RunWith(RobolectricTestRunner.class)
	public static class Guest {
		static void tell(String what) {
			System.out.println(TOLD + what.replace('\n', '|'));
			System.out.flush();
		}

		@Test
		public void joinsAndPlaysByTouch() throws Exception {
			BufferedReader host = new BufferedReader(new InputStreamReader(System.in));
			RunningApp game = RunningApp.start();
			openLan(game);
			Element port = game.fields("Port #").get(0);
			game.type(game.fields("Enter IP address...").get(0), "127.0.0.1");
			retype(game, port, String.valueOf(freePort()));
			tell("closed " + alert(game, "Connect..."));
			retype(game, port, host.readLine());
			game.touch("Connect...");
			StatePlay play = match(game);
			joinByTouch(game, play);
			tell("faction " + play.session.getSettings().def.id);

			game.waitFor("the start", () -> play.session.phase == EntryState.ENTRY ? true : null);
			TapToMoveTest.atRest(game, play);
			Piece mine = TapToMoveTest.pieceOf(game, play, true);
			int x = game.onGameThread(() -> mine.placed.position.xTile());
			int y = game.onGameThread(() -> mine.placed.position.yTile());
			TapToMoveTest.tapTile(game, play, x, y);
			game.waitFor("your unit selected", () -> play.mapView.selectionState.selection.getSelectedCount() == 1 ? true : null);
			TapToMoveTest.tapTile(game, play, x + 2, y + 1);
			game.waitFor("the order", () -> mine.orders.currentOrder);
			tell("order " + mine.id + " " + (x + 2) + " " + (y + 1));

			say(game, "hello host", true);
			tell("said");
			tell("heard " + chatHas(game, ": hello guest"));
			// an empty line: Send sends nothing, and the popup closes
			say(game, "", false);
			game.waitFor("the popup to close", () -> RunningApp.containing(RunningApp.shown(), "Send to Team") == null ? true : null);
			say(game, "bye", false);
			host.readLine();
			game.stop();
			tell("errors " + game.errors);
		}
	}

	/**
	 * A guest of a new game (the test runs it in a JVM of its own): Single Player -> LAN, Connect to
	 * the host's port that the first app tells, Join; it tells its faction, or the refusal that it
	 * read.
	 */
	@RunWith(RobolectricTestRunner.class)
	public static class NewGameGuest {
		@Test
		public void joinsByTouch() throws Exception {
			BufferedReader host = new BufferedReader(new InputStreamReader(System.in));
			RunningApp game = RunningApp.start();
			openLan(game);
			game.type(game.fields("Enter IP address...").get(0), "127.0.0.1");
			retype(game, game.fields("Port #").get(0), host.readLine());
			game.touch("Connect...");
			StatePlay play = match(game);
			game.touch("Join");
			game.touch("OK");
			String answer = game.waitFor("the faction or the refusal", () -> play.session.getSettings() != null ? "faction " + play.session.getSettings().def.id
					// an error's alert, not the join's notice
					: RunningApp.shown() instanceof app.menu2.ListMenu && String.valueOf(((app.menu2.ListMenu) RunningApp.shown()).label).startsWith("Error")
							? "refused " + String.valueOf(((app.menu2.ListMenu) RunningApp.shown()).label).trim() : null);
			game.touch("OK");
			Guest.tell(answer);
			host.readLine();
			game.stop();
			Guest.tell("errors " + game.errors);
		}
	}

	/**
	 * From the start, the host's saved game is there. Single Player -> LAN: a port that is no
	 * number, or none, is refused; Host serves the save on the typed port and opens the host's
	 * match. A second app (a device of its own) connects to a closed port (the connection's
	 * error), then to the host, and joins by touch with its own faction, which the host's chat
	 * tells (the name without its markup); the host joins and starts the match. The guest's tap
	 * order of its unit reaches the host's world; the guest's chat line shows in the host's chat
	 * with the guest's name, the host's at the guest; an empty line sends nothing.
	 */
	@Test
	public void aHostedGameIsJoinedPlayedAndChattedOverFromASecondApp() throws Exception {
		SecondApp guest = new SecondApp(Guest.class, "guest");
		try {
			hostAndPlay(guest);
		} finally {
			guest.process.destroyForcibly();
		}
	}

	void hostAndPlay(SecondApp guest) throws Exception {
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

		openLan(game);
		Element hostPort = game.fields("Port #").get(1);
		retype(game, hostPort, "x");
		assertEquals("Error\n\nFor input string: \"x\"", alert(game, "Host..."));
		retype(game, hostPort, "");
		assertTrue(alert(game, "Host...").startsWith("Error\n\nCannot parse null string"));
		chooseSave(game);
		int port = freePort();
		retype(game, hostPort, String.valueOf(port));
		game.touch("Host...");
		StatePlay play = match(game);
		assertNotNull("the host's server", play.session.host.getServer());

		assertEquals("Error||Connection error.", guest.next("closed"));
		guest.tell(port);
		String faction = guest.next("faction");
		joinByTouch(game, play);
		assertNotEquals(faction, String.valueOf(play.session.getSettings().def.id));
		// the guest's join in the chat, its name read from the line's markup
		chatHas(game, "\nguest has joined the game as ");
		// both joined: Start starts the match
		game.touch("Start");
		game.touch("OK");

		String[] order = guest.next("order").split(" ");
		World hostWorld = play.session.tracker.currentWorld();
		Piece unit = game.waitFor("the guest's unit", () -> {
			for (int i = 0; i < hostWorld.getPieceCount(); i++) {
				if (String.valueOf(hostWorld.getPiece(i).id).equals(order[0])) {
					return hostWorld.getPiece(i);
				}
			}
			return null;
		});
		RouteState arrived = game.waitFor("the order at the host", () -> unit.orders.currentOrder);
		assertEquals(faction, String.valueOf(unit.ownership.owner.def.id));
		assertEquals(ActionType.MOV, arrived.modus);
		assertEquals(order[1] + " " + order[2], arrived.position.xTile() + " " + arrived.position.yTile());

		guest.next("said");
		chatHas(game, "guest: hello host");
		say(game, "hello guest", false);
		String me = game.onGameThread(() -> play.session.host.getSettingsAccount().title);
		assertTrue(guest.next("heard").contains(me + ": hello guest"));
		// the guest's empty line sent nothing: its next line follows the host's
		assertTrue(chatHas(game, "guest: bye").endsWith("guest: hello host\n" + me + ": hello guest\nguest: bye"));
		guest.tell("done");
		assertEquals("[]", guest.next("errors"));
		play.session.host.release();
		game.stop();
		assertTrue(game.errors.toString(), game.errors.isEmpty());
	}

	/**
	 * Single Player -> LAN: Host... with "New Game..." opens New Game, whose Create Game (Frontier,
	 * one faction open to players) hosts the new game on the typed port. A second app joins it with
	 * its own faction, the map's open one; a third app's Join, the game now without an open faction,
	 * is refused with "Game is already full.", and the match goes on, with the second app in it.
	 */
	@Test
	public void aNewGameHostedFromTheLanScreenTakesAGuestAndRefusesOneWhenFull() throws Exception {
		SecondApp guest = new SecondApp(NewGameGuest.class, "guest");
		SecondApp late = new SecondApp(NewGameGuest.class, "late");
		try {
			RunningApp game = RunningApp.start();
			openLan(game);
			int port = freePort();
			retype(game, game.fields("Port #").get(1), String.valueOf(port));
			game.touch("Host...");
			game.touch(NewGameSetupTest.setupForm(game, "Frontier"));
			StatePlay play = match(game);
			assertNotNull("the host's server", play.session.host.getServer());
			World world = play.session.tracker.currentWorld();

			guest.tell(port);
			String faction = guest.next("faction");
			chatHas(game, "\nguest has joined the game as ");
			// the map's open faction, now the guest's
			Actor open = game.waitFor("the guest's faction", () -> {
				for (int i = 0; i < world.getActorCount(); i++) {
					if (String.valueOf(world.getActor(i).def.id).equals(faction) && world.getActor(i).user != null) {
						return world.getActor(i);
					}
				}
				return null;
			});
			assertTrue(open.autoSpawn);

			late.tell(port);
			assertEquals("Error||Game is already full.", late.next("refused"));
			// the match goes on: the guest is still in, the host's server serves it
			assertTrue(game.onGameThread(() -> RunningApp.topScreen() == play && play.session.host.getServer().clients.getFor(open.user) != null));
			guest.tell("done");
			late.tell("done");
			assertEquals("[]", guest.next("errors"));
			assertEquals("[]", late.next("errors"));
			play.session.host.release();
			game.stop();
			assertTrue(game.errors.toString(), game.errors.isEmpty());
		} finally {
			guest.process.destroyForcibly();
			late.process.destroyForcibly();
		}
	}
}
