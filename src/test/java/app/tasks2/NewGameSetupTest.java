package app.tasks2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import actor.Actor;
import app.android.RunningApp;
import app.boot.StatePlay;
import app.boot.TapToMoveTest;
import app.bundles.ui.CampaignPage;
import app.bundles.ui.MapListItem;
import app.client.MapStore;
import app.model4.WrapLayout;
import app.model5.Piece;
import app.server.EntryState;
import app.state.GameRegistry;
import app.ui.state.Visibility;
import app.ui2.JoinButton;
import app.ui8.Button;
import app.ui13.GameBase;
import app.ui8.DropdownButton;
import app.ui8.SimpleToggle;
import app.widget.VariantWidget;
import game.mission.World;
import widget.Element;
import widget.Widget;

/**
 * Single Player -> New Game by touch: the map browser lists the installed packs, a touch on a
 * pack's title shows its maps, a touch on a map opens its setup form (DispatchCallback's game
 * options) filled from the map's own options; Create Game starts the match with the form's
 * settings in its world.
 */
@RunWith(RobolectricTestRunner.class)
public class NewGameSetupTest {

	/** Waits for the first shown widget that passes the test. */
	public static Widget await(RunningApp app, java.util.function.Predicate<Widget> test) {
		for (int i = 0; i < 400; i++) {
			Widget found = app.find(test);
			if (found != null) {
				return found;
			}
			app.pause(50);
		}
		throw new AssertionError("Not shown");
	}

	/** Single Player -> New Game -> the pack's title -> its map: the setup form's Create Game button. */
	static Button openSetupForm(RunningApp app, String pack) {
		app.waitFor("the installed maps", () -> ((MapStore) GameRegistry.context.cacheProvider).countAll() > 0 ? true : null);
		app.touch("Single Player");
		app.touch("New Game");
		return setupForm(app, pack);
	}

	/** On New Game's page: the pack's title -> its map: the setup form's Create Game button. */
	public static Button setupForm(RunningApp app, String pack) {
		CampaignPage page = (CampaignPage) await(app, w -> w instanceof CampaignPage
				&& pack.equals(GameBase.translate(((CampaignPage) w).campaignData.pack.settings.name)));
		// the pack's title shows its maps
		WrapLayout rows = app.onGameThread(() -> RunningApp.find(page, WrapLayout.class));
		for (int i = 0; i < 5 && app.onGameThread(() -> rows.getVisibility() != Visibility.VISIBLE); i++) {
			app.touch(app.onGameThread(() -> RunningApp.find(page, VariantWidget.class)));
			app.pause(300);
		}
		Element map = app.onGameThread(() -> RunningApp.find(page, MapListItem.class));
		Widget form = null;
		for (int i = 0; i < 5 && form == null; i++) {
			RunningApp.touch(app, map);
			// the form's page may take seconds on a busy machine; a second touch would meet its page
			for (int k = 0; k < 200 && form == null; k++) {
				form = app.find(w -> w instanceof Button && ((Button) w).stateListener instanceof GameScreen);
				app.pause(50);
			}
		}
		assertTrue("the setup form", form != null);
		return (Button) form;
	}

	/** Single Player -> New Game -> the pack's map -> Create Game: the match, in its lobby. */
	public static StatePlay createGame(RunningApp app, String pack) {
		app.touch(openSetupForm(app, pack));
		StatePlay play = app.waitForScreen(StatePlay.class);
		app.waitFor("the match", () -> play.session != null ? play.session.tracker.currentWorld() : null);
		return play;
	}

	/** The lobby's Join: you, once you joined. */
	public static Actor join(RunningApp app, StatePlay play) {
		app.touch((Element) app.waitFor("the lobby's Join", () -> RunningApp.find(GameBase.hudView, JoinButton.class)));
		return app.waitFor("you to join", () -> play.session.getSettings());
	}

	/** Scrolls the form until the control shows, then touches it. */
	static void touchInView(RunningApp app, Element control) {
		RunningApp.scrollToShow(app, control);
		app.touch(control);
	}

	/**
	 * The Frontier map's form, with its options; Game Options opened, fog of war on and the
	 * starting assets at 200%, Create Game starts the match: its world (a copy of the map's) has
	 * fog of war in its rules (each faction's vision hides what it doesn't see) and each faction
	 * twice the map's starting credits.
	 */
	@Test
	public void createGameStartsTheMatchWithTheFormsSettings() throws Exception {
		RunningApp app = RunningApp.start();
		Button create = openSetupForm(app, "Frontier");
		GameScreen setup = (GameScreen) create.stateListener;
		// the form is the picked map's, with its options: its name, fog of war, the AI on
		assertEquals("Frontier", GameBase.translate(setup.ref.name));
		assertEquals("Frontier", app.onGameThread(() -> setup.imageButton.getTextString()));
		assertEquals(setup.ref.source.state.options.fogOfWar, setup.toggleD.checked);
		assertTrue(((app.setup.SetupOptions) setup.summaryB.settings).aiToggle.checked);

		app.touch((Element) app.find(w -> w instanceof SimpleToggle && ((SimpleToggle) w).listener instanceof ActionRunner));
		if (!setup.toggleD.checked) {
			touchInView(app, setup.toggleD);
		}
		touchInView(app, setup.listMenu);
		// the choices open over the form
		RunningApp.touch(app, (Element) await(app, w -> w instanceof DropdownButton && "200%".contentEquals(((DropdownButton) w).label)));
		assertTrue(setup.toggleD.checked);
		app.touch(create);

		StatePlay play = app.waitForScreen(StatePlay.class);
		World world = app.waitFor("the match", () -> play.session != null ? play.session.tracker.currentWorld() : null);
		World map = setup.ref.source;
		assertNotSame(map, world);
		assertTrue(world.state.route.changed);
		app.onGameThread(() -> {
			for (int i = 0; i < world.getActorCount(); i++) {
				assertEquals(0, world.getActor(i).renderer.fogLevel);
				assertEquals(2 * map.getActor(i).cmdQueue.getAmount(map.board.getStockItemAt(0)),
						world.getActor(i).cmdQueue.getAmount(world.board.getStockItemAt(0)));
			}
			return null;
		});
		assertTrue(app.errors.isEmpty());
		app.stop();
	}

	/**
	 * The AI turned off on a map whose nations are all open (each one that no one plays is then
	 * removed): Create Game shows "You need to enable the AI..." and starts no match.
	 */
	@Test
	public void theAiOffWithOnlyOpenNationsIsRefused() throws Exception {
		RunningApp app = RunningApp.start();
		Button create = openSetupForm(app, "Frontier");
		GameScreen setup = (GameScreen) create.stateListener;
		// the map's nations all open to a player, none kept for the computer
		app.onGameThread(() -> {
			for (int i = 0; i < setup.ref.source.getActorCount(); i++) {
				setup.ref.source.getActor(i).autoSpawn = true;
			}
			return null;
		});
		app.touch((Element) app.find(w -> w instanceof SimpleToggle && ((SimpleToggle) w).listener instanceof ActionRunner));
		SimpleToggle ai = ((app.setup.SetupOptions) setup.summaryB.settings).aiToggle;
		touchInView(app, ai);
		assertFalse(ai.checked);
		app.touch(create);

		app.waitFor("the refusal", () -> RunningApp.containing(GameBase.hudView, "You need to enable the AI"));
		app.pause(500);
		assertFalse(app.onGameThread(() -> RunningApp.topScreen() instanceof StatePlay));
		app.stop();
	}

	/**
	 * Single Player -> New Game -> Frontier -> Create Game -> Join: the match, once its map shows
	 * and comes to rest.
	 */
	public static StatePlay joinOnFrontier(RunningApp app) {
		StatePlay play = createGame(app, "Frontier");
		assertEquals(EntryState.LOBBY, app.onGameThread(() -> play.session.phase));
		assertNull(play.session.getSettings());
		join(app, play);
		app.waitFor("the map", () -> play.session.phase == EntryState.ENTRY ? true : null);
		TapToMoveTest.atRest(app, play);
		return play;
	}

	/**
	 * Create Game opens the match in its lobby, the form closing with its "creating..." label; the
	 * lobby's Join (JoinTask) takes you a free faction of the match, which then shows you its map,
	 * your units in your sight: a tap on your tank selects it, a tap on a tile moves it there.
	 */
	@Test
	public void joinInTheLobbyTakesYouAFreeFaction() throws Exception {
		RunningApp app = RunningApp.start();
		StatePlay play = joinOnFrontier(app);
		Actor you = play.session.getSettings();
		// the map's open faction
		assertTrue(you.autoSpawn);
		Piece tank = TapToMoveTest.pieceOf(app, play, true);
		int x = app.onGameThread(() -> tank.placed.position.xTile());
		int y = app.onGameThread(() -> tank.placed.position.yTile());
		TapToMoveTest.tapTile(app, play, x, y);
		app.waitFor("your tank selected", () -> play.mapView.selectionState.selection.getSelectedCount() == 1 ? true : null);
		TapToMoveTest.tapTile(app, play, x + 1, y + 1);
		app.waitFor("your tank on the tile", () -> tank.placed.position.xTile() == x + 1 && tank.placed.position.yTile() == y + 1 ? true : null);
		assertTrue(app.errors.toString(), app.errors.isEmpty());
		app.stop();
	}
}
