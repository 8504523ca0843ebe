package game.mission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import actor.Actor;
import ai2.AiUpdater;
import ai2.JoinCommands;
import app.hud.MapOverlay;
import app.android.RunningApp;
import app.model5.Piece;
import app.client.ResourceHandle;
import app.parse.ScenarioLoader;
import app.server.GameContext;
import app.server.RemoteSession;
import app.time.DateTime;
import app.version.ReleaseInfo;
import controller.GameController;
import game.assets.Campaign;
import game.assets.Deck;
import game.persistence.GameSave;
import game2.AiDifficulty;
import game2.PlayerInfo;
import game2.PlayerSlot;

/**
 * A match on the map pack that ships with the game (user_rco/map/), started as Random starts one
 * (ResultCallback kind 2: the map's world copied, the player added, the AI's updater and the
 * controller on it), then run through its ticks and its computer's brain.
 */
@RunWith(RobolectricTestRunner.class)
public class SkirmishMatchTest {

	static final String PACK = "src/main/assets/user_rco/map/map_0001748240-df8b-0020-000000-00000001.rcob";

	/** The shipped map pack, read by the game's loader. */
	static Campaign pack() throws Exception {
		return ScenarioLoader.getInstance().parse(Files.readAllBytes(Paths.get(PACK)));
	}


	/** A match on the pack's first map against the computer, as Random starts it. */
	static GameController match(Campaign pack, AiDifficulty difficulty) throws Exception {
		// the match reads the started game's map store
		for (int i = 0; i < 3000 && (app.state.GameRegistry.context == null || app.state.GameRegistry.context.cacheProvider == null); i++) {
			Thread.sleep(20);
		}
		World copy = pack.getMission(0).source.createChildWorld(ReleaseInfo.of(15, DateTime.ofDate(2026, 6, 27)), null, "Crossing", null, null, -1);
		copy.state.route.forced = true;
		copy.state.route.output = difficulty;
		PlayerInfo you = new PlayerInfo();
		you.name = "You";
		PlayerSlot slot = JoinCommands.instance.addPlayer(copy, null, PlayerSlot.create(you, 0));
		RemoteSession session = new RemoteSession(GameContext.create(copy, slot), JoinCommands.instance, null, GameSave.getInstance());
		return new GameController(null, pack.mapState, session);
	}

	/** A piece of the actor, or null. */
	static Piece pieceOf(World world, Actor actor) {
		for (int i = 0; i < world.getPieceCount(); i++) {
			if (world.getPiece(i).ownership.owner == actor) {
				return world.getPiece(i);
			}
		}
		return null;
	}

	/** Runs the controller's frames, as the match's screen does, for about the given time. */
	static void play(GameController match, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			match.update();
			Thread.sleep(15);
		}
	}

	/**
	 * The world that a match copies from the map keeps the map's actors (their definitions,
	 * states, open slots) and pieces (models, places, owners): DispatchSerializer kinds 4 and 18.
	 */
	@Test
	public void aMatchCopiesTheMapsActorsAndPieces() throws Exception {
		RunningApp app = RunningApp.start();
		Campaign pack = pack();
		World map = pack.getMission(0).source;
		World copy = map.createChildWorld(ReleaseInfo.of(15, DateTime.ofDate(2026, 6, 27)), null, "Copy", null, null, -1);
		// the match finds its map's pack by the world's header (StatePlay.openMapFromSave)
		assertEquals(pack.map, copy.getRoot().getPack());
		assertEquals(2, copy.getUnitCount());
		for (int i = 0; i < map.getUnitCount(); i++) {
			Actor was = map.getUnit(i);
			Actor is = copy.getUnit(i);
			assertEquals(was.def, is.def);
			assertEquals(was.state, is.state);
			assertEquals(was.autoSpawn, is.autoSpawn);
			assertEquals(100, is.tickCounter);
		}
		assertEquals(4, copy.getPieceCount());
		for (int i = 0; i < map.getPieceCount(); i++) {
			Piece was = map.getPiece(i);
			Piece is = copy.findPiece(was.id);
			assertSame(copy.board.getModelById(was.model.key), is.model);
			assertEquals(was.placed.position, is.placed.position);
			assertEquals(was.ownership.owner.def, is.ownership.owner.def);
			assertSame(is, copy.grid.getCellAt(is.placed.position).centerObject == null ? is : copy.grid.getCellAt(is.placed.position).centerObject);
		}
		app.stop();
	}

	/**
	 * The computer's actor gets a brain (MapOverlay) that goes through its phases without a crash
	 * (a crash is logged and resets the brain, "we reset"); at the STATIC difficulty the brain is
	 * made but never updates.
	 */
	@Test
	public void theComputersBrainRunsAtItsDifficulty() throws Exception {
		RunningApp app = RunningApp.start();
		for (AiDifficulty difficulty : new AiDifficulty[] { AiDifficulty.NORMAL, AiDifficulty.STATIC }) {
			GameController match = match(pack(), difficulty);
			AiUpdater brains = match.getSession() instanceof AiUpdater ? (AiUpdater) match.getSession() : null;
			assertNotNull(brains);
			// the updater's own worker stops, the test runs the brains itself
			brains.markDirty();
			World world = (World) brains.getWorldConfig();
			Actor computer = world.getUnit(0).hasUser() ? world.getUnit(1) : world.getUnit(0);
			int phases = 0;
			for (int i = 0; i < 300; i++) {
				brains.runAiLoop(world, brains.refreshTask);
				MapOverlay brain = (MapOverlay) brains.scriptMap.order.get(computer.def.id);
				assertNotNull("the brain of " + computer + " at " + i, brain);
				phases |= 1 << brain.phase;
			}
			if (difficulty == AiDifficulty.STATIC) {
				assertEquals("never updated", 1, phases);
			} else {
				assertTrue("phases " + Integer.toBinaryString(phases), phases >= (1 << 6) - 1);
			}
		}
		app.stop();
	}

	/**
	 * A brain that fails at its step (here its squad plans' store is gone) is logged, "AI Crash:
	 * error during execution (we reset).", and dropped; the next step gives the actor a new brain.
	 */
	@Test
	public void aBrainThatFailsIsLoggedAndReset() throws Exception {
		RunningApp app = RunningApp.start();
		GameController match = match(pack(), AiDifficulty.NORMAL);
		AiUpdater brains = (AiUpdater) match.getSession();
		brains.markDirty();
		World world = (World) brains.getWorldConfig();
		Actor computer = world.getUnit(0).hasUser() ? world.getUnit(1) : world.getUnit(0);
		brains.runAiLoop(world, brains.refreshTask);
		MapOverlay broken = (MapOverlay) brains.scriptMap.order.get(computer.def.id);
		broken.labelQueue.cashier = null;
		broken.phase = 4;
		broken.cycle.step = 1;
		brains.runAiLoop(world, brains.refreshTask);
		assertNull(brains.scriptMap.order.get(computer.def.id));
		boolean logged = false;
		for (org.robolectric.shadows.ShadowLog.LogItem item : org.robolectric.shadows.ShadowLog.getLogs()) {
			logged |= String.valueOf(item.msg).startsWith("AI Crash: error during execution (we reset).") && item.throwable instanceof NullPointerException;
		}
		assertTrue("logged", logged);
		brains.runAiLoop(world, brains.refreshTask);
		MapOverlay again = (MapOverlay) brains.scriptMap.order.get(computer.def.id);
		assertNotNull(again);
		assertTrue(again != broken);
		app.stop();
	}

	/**
	 * The scan of the installed map packs (PackLoader.loadPack, read whole, then part by part)
	 * finds the shipped pack and its map, visible, which Random picks from.
	 */
	@Test
	public void theScanFindsThePackAndItsMap() throws Exception {
		RunningApp app = RunningApp.start();
		Object[] found = new Object[1];
		ScenarioLoader.getInstance().loadPack(new app.async.Callback<Object>() {
			@Override
			public void onSuccess(Object result) {
				found[0] = result;
			}

			@Override
			public void onFailure(Exception error) {
				found[0] = error;
			}
		}, new ResourceHandle(Files.readAllBytes(Paths.get(PACK))), false);
		Deck deck = (Deck) found[0];
		assertEquals(pack().map, deck.owner);
		assertEquals(1, deck.countVisible());
		app.stop();
	}
}
