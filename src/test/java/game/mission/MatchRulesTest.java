package game.mission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import actor.Actor;
import app.android.RunningApp;
import app.ids.IntCode;
import app.model5.Piece;
import app.boot.StatePlay;
import app.checkout.ActionDispatcher;
import app.game.ui2.SelectionPanel;
import app.serverlist.TransferPanel;
import app.serverlist.UnlockPanel;
import app.tasks2.NewGameSetupTest;
import app.ui.state.ButtonState;
import app.ui13.GameBase;
import app.parse.ScenarioLoader;
import controller.GameController;
import effect.DetachEffect;
import effect.TransferAssetsEffect;
import game.assets.Campaign;
import game2.AiDifficulty;
import goal.Goal;
import goal.GoalKingOfTheHill;
import research.model.Idea;
import widget.Element;
import stock.StockItem;
import stock.TradePermission;

/**
 * The rules of a match on the Frontier pack (you, Blue, allied with the computer's Green against
 * its Red), started as Random starts one and played through the game's input path and ticks: the
 * map's goal decides the end and the ranks, research takes its cost and unlocks the idea, and
 * assets go to an ally; each refused where the code refuses it.
 */
@RunWith(RobolectricTestRunner.class)
public class MatchRulesTest {

	static final String FRONTIER = "src/main/assets/user_rco/map/map_0001748250-df8b-0020-000000-00000001.rcob";

	static Campaign frontier() throws Exception {
		return ScenarioLoader.getInstance().parse(Files.readAllBytes(Paths.get(FRONTIER)));
	}

	/** Plays until the match is over (at most the given time) and gives its world. */
	static World playToTheEnd(GameController match, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (!match.tracker.currentWorld().state.owner.isOver() && System.currentTimeMillis() < end) {
			SkirmishMatchTest.play(match, 100);
		}
		return match.tracker.currentWorld();
	}

	static int rankOf(World world, Actor actor) {
		return world.state.snapshot.scheduler.findEntry(actor).rank;
	}

	/**
	 * Annihilation: the match goes on while both sides have troops; once Red has lost its last
	 * piece it is out (DEAD), the match is over and Red ranks below you and your ally.
	 */
	@Test
	public void theLastSideStandingWinsAnAnnihilation() throws Exception {
		RunningApp app = RunningApp.start();
		GameController match = SkirmishMatchTest.match(frontier(), AiDifficulty.STATIC);
		SkirmishMatchTest.play(match, 500);
		assertTrue(match.tracker.currentWorld().state.owner.isLive());
		redLosesItsTanks(match);
		World world = playToTheEnd(match, 3000);
		assertTrue(world.state.owner.isOver());
		Actor red = world.findActor(IntCode.valueOf(2));
		assertTrue(red.state.isDead());
		assertEquals(1, rankOf(world, match.getSettings()));
		assertEquals(1, rankOf(world, world.findActor(IntCode.valueOf(3))));
		assertEquals(2, rankOf(world, red));
		app.stop();
	}

	/** Red loses its tanks, in the player's world and in the server's. */
	static void redLosesItsTanks(GameController match) {
		for (World world : new World[] { match.tracker.currentWorld(), (World) ((ai2.AiUpdater) match.getSession()).getWorldConfig() }) {
			Actor red = world.findActor(IntCode.valueOf(2));
			for (Piece piece = SkirmishMatchTest.pieceOf(world, red); piece != null; piece = SkirmishMatchTest.pieceOf(world, red)) {
				piece.ownership.setOwner(world, null);
				world.removeUnit(piece);
			}
		}
	}

	/**
	 * King of the hill: Red holds the hill (one of its tanks) for the goal's duration, which ends
	 * the match before the turn limit with Red first and you behind.
	 */
	@Test
	public void holdingTheHillForItsTimeWinsKingOfTheHill() throws Exception {
		RunningApp app = RunningApp.start();
		Campaign pack = frontier();
		World map = pack.getMission(0).source;
		// the goal as the editor's game config sets it, the hill as its object dialog marks it
		GoalKingOfTheHill king = (GoalKingOfTheHill) GoalKingOfTheHill.KOTH_TYPE.createGoal();
		king.duration = 1000L;
		map.state.snapshot.setWorld(null);
		map.state.snapshot = king;
		king.setWorld(map);
		king.onUnitAdded(SkirmishMatchTest.pieceOf(map, map.findActor(IntCode.valueOf(2))), true);
		king.validate("King of the Hill");
		GameController match = SkirmishMatchTest.match(pack, AiDifficulty.STATIC);
		World world = playToTheEnd(match, 5000);
		assertTrue(world.state.owner.isOver());
		assertTrue(world.state.owner.turns < world.state.ownerInfo.turnLimit.value);
		assertEquals(1, rankOf(world, world.findActor(IntCode.valueOf(2))));
		assertTrue(rankOf(world, match.getSettings()) > 1);
		app.stop();
	}

	/**
	 * Research: an idea you can afford takes its cost and is unlocked; one you can't afford and
	 * one you have already are refused, and nothing is taken for them.
	 */
	@Test
	public void researchTakesTheCostAndUnlocksTheIdea() throws Exception {
		RunningApp app = RunningApp.start();
		GameController match = SkirmishMatchTest.match(frontier(), AiDifficulty.STATIC);
		SkirmishMatchTest.play(match, 300);
		World world = match.tracker.currentWorld();
		StockItem credits = world.board.getStockItemAt(0);
		for (int study : new int[] { 1, 2, 1 }) {
			DetachEffect research = new DetachEffect();
			research.chosenRef = match.getSettings().def.id;
			research.markerRef = IntCode.valueOf(study);
			match.tracker.submitInput(research);
			SkirmishMatchTest.play(match, 300);
		}
		Actor you = match.getSettings();
		Idea armor = world.board.getStudyById(IntCode.valueOf(1));
		Idea jets = world.board.getStudyById(IntCode.valueOf(2));
		assertTrue(you.equipment.isUnlocked(armor));
		assertFalse(you.equipment.isUnlocked(jets));
		assertEquals(500 - 150, you.cmdQueue.getAmount(credits));
		app.stop();
	}

	/** The Unlock button of the unlock popup shown. */
	static app.ui8.Button unlockButton() {
		return ((app.game.ui.FormView) unlockShown().unlockButton.target).model;
	}

	/** The unlock popup shown over the game's root (or over a popup there), or null. */
	static UnlockPanel unlockShown() {
		return unlockShown(GameBase.root);
	}

	static UnlockPanel unlockShown(widget.AbstractContainer layer) {
		for (int i = layer.children.size - 1; i >= 0; i--) {
			Object shown = layer.children.get(i);
			UnlockPanel found = shown instanceof UnlockPanel ? (UnlockPanel) shown : unlockShown((widget.AbstractContainer) shown);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The summary bar's research tile (ActionDispatcher kind 7 on the technology tree's slot), with its hover text. */
	static Element researchTile(RunningApp app) {
		return (Element) NewGameSetupTest.await(app, w -> w instanceof app.ui8.Button
				&& ((app.ui8.Button) w).stateListener instanceof ActionDispatcher
				&& ((ActionDispatcher) ((app.ui8.Button) w).stateListener).target instanceof app.editor3.JobModus).getParent();
	}

	/**
	 * The technology tree of a match begun by touch (Single Player, New Game, Frontier, Create
	 * Game, Join), opened with the summary bar's research tile, the match paused with its Pause
	 * button: Armor's button opens its unlock popup; Unlock researches Armor, whose cost you can
	 * pay, once the match runs on, and takes its cost; then Jets' Unlock is disabled, as you can't
	 * pay it.
	 */
	@Test
	public void theTechnologyTreeResearchesAnAffordableIdea() throws Exception {
		RunningApp app = RunningApp.start();
		StatePlay play = NewGameSetupTest.joinOnFrontier(app);
		app.touch("Pause");
		World world = play.session.tracker.currentWorld();
		Actor you = play.session.getSettings();
		StockItem credits = world.board.getStockItemAt(0);
		Idea armor = world.board.getStudyById(IntCode.valueOf(1));
		int before = app.onGameThread(() -> you.cmdQueue.getAmount(credits));
		app.touch(researchTile(app));
		app.touch("Armor");
		RunningApp.touch(app, app.waitFor("the unlock popup", () -> unlockShown() != null && unlockButton().getWidth() > 0 ? unlockButton() : null));
		// the popups closed with Back, the match runs on
		app.key(android.view.KeyEvent.KEYCODE_BACK);
		app.key(android.view.KeyEvent.KEYCODE_BACK);
		app.touch("100%");
		app.waitFor("Armor researched", () -> you.equipment.isUnlocked(armor) ? true : null);
		app.touch("Pause");
		assertEquals(before - 150, (int) app.onGameThread(() -> you.cmdQueue.getAmount(credits)));
		app.touch(researchTile(app));
		// Jets, open once Armor is researched, cost more than is left
		app.touch("Jets");
		app.waitFor("Jets' unlock popup", () -> unlockShown() != null && unlockShown().idea == world.board.getStudyById(IntCode.valueOf(2)) ? true : null);
		assertEquals(ButtonState.DISABLED, app.onGameThread(() -> unlockButton().enabledState));
		assertTrue(app.errors.toString(), app.errors.isEmpty());
		app.stop();
	}

	/**
	 * Trade: 50 Credits sent to your ally move from your stock to theirs; an amount of 0, an item
	 * you hold none of, and any sending once trade is set to Nobody are refused.
	 */
	@Test
	public void assetsGoToAnAllyAsTheTradeRulesAllow() throws Exception {
		RunningApp app = RunningApp.start();
		Campaign pack = frontier();
		GameController match = SkirmishMatchTest.match(pack, AiDifficulty.STATIC);
		SkirmishMatchTest.play(match, 300);
		World world = match.tracker.currentWorld();
		StockItem credits = world.board.getStockItemAt(0);
		StockItem oil = world.board.getStockItemAt(1);
		Actor green = world.findActor(IntCode.valueOf(3));
		send(match, credits, 50);
		send(match, credits, 0);
		send(match, oil, 80);
		send(match, oil, 10);
		SkirmishMatchTest.play(match, 500);
		Actor you = match.getSettings();
		assertEquals(450, you.cmdQueue.getAmount(credits));
		assertEquals(150, green.cmdQueue.getAmount(credits));
		assertEquals(0, you.cmdQueue.getAmount(oil));
		assertEquals(80, green.cmdQueue.getAmount(oil));

		pack.getMission(0).source.state.route.source = TradePermission.NONE;
		match = SkirmishMatchTest.match(pack, AiDifficulty.STATIC);
		SkirmishMatchTest.play(match, 300);
		send(match, credits, 50);
		SkirmishMatchTest.play(match, 500);
		assertEquals(500, match.getSettings().cmdQueue.getAmount(credits));
		assertEquals(100, match.tracker.currentWorld().findActor(IntCode.valueOf(3)).cmdQueue.getAmount(credits));
		app.stop();
	}

	/** The emblem of the row of the standings (GaugeView kind 3) that shows the actor: its button (ActionDispatcher kind 11). */
	static Element standingsRow(RunningApp app, Actor actor) {
		SelectionPanel row = (SelectionPanel) NewGameSetupTest.await(app, w -> w instanceof SelectionPanel
				&& ((SelectionPanel) w).selected == actor && ((SelectionPanel) w).getWidth() > 0);
		return app.onGameThread(() -> emblem(row));
	}

	static Element emblem(widget.Widget widget) {
		if (widget instanceof app.ui8.Button && ((app.ui8.Button) widget).stateListener instanceof ActionDispatcher) {
			return (Element) widget;
		}
		for (int i = 0; i < widget.getChildCount(); i++) {
			Element found = emblem(widget.getChild(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * Faction Details in a match begun by touch (Single Player, New Game, Frontier, Create Game,
	 * Join), opened from your ally Green's row of the standings, the match paused with its Pause
	 * button: the divider of its coalition opens the alliance's details (Coalition Details, its two
	 * members); it shows Green's name; its Send... opens the transfer of your assets, where Oil, ">"
	 * three times and Transfer send 30 Oil; Transfer with the amount left at 0 is refused. Once the
	 * match runs on, 30 Oil have moved from your stock to Green's.
	 */
	@Test
	public void theFactionDetailsOfYourAllySendThirtyOil() throws Exception {
		RunningApp app = RunningApp.start();
		StatePlay play = NewGameSetupTest.joinOnFrontier(app);
		app.touch("Pause");
		GameController match = play.session;
		World world = match.tracker.currentWorld();
		Actor you = match.getSettings();
		Actor green = world.findActor(IntCode.valueOf(3));
		StockItem oil = world.board.getStockItemAt(1);
		int yours = app.onGameThread(() -> you.cmdQueue.getAmount(oil));
		int theirs = app.onGameThread(() -> green.cmdQueue.getAmount(oil));
		app.touch(standingsRow(app, green));
		// the coalition's divider in Green's row opens the alliance's details: its two members
		app.serverlist.FactionDetailsPanel details = app.waitFor("the details", () -> RunningApp.find(GameBase.root, app.serverlist.FactionDetailsPanel.class));
		app.touch(((app.game.ui.StyledTextPanel) ((app.game.ui.TargetInfoPanel) details.menu.target).divider.target).button);
		app.waitForText("Members: [2]");
		// Back closes the alliance's details, and Back again the faction's
		app.key(android.view.KeyEvent.KEYCODE_BACK);
		app.waitFor("the alliance's details closed", () -> RunningApp.containing(RunningApp.shown(), "Members: [2]") == null ? true : null);
		app.key(android.view.KeyEvent.KEYCODE_BACK);
		app.touch(standingsRow(app, green));
		TransferPanel panel = send(app, null);
		assertEquals("Green", String.valueOf(app.onGameThread(() -> RunningApp.find(GameBase.root, app.serverlist.FactionDetailsPanel.class).factionName.getText())));
		choose(app, panel, "Oil");
		for (int i = 0; i < 3; i++) {
			app.touch(app.onGameThread(() -> step(panel, ">")));
		}
		assertEquals(30, panel.amountStepper.value);
		app.touch("Transfer");
		TransferPanel again = send(app, panel);
		choose(app, again, "Oil");
		assertEquals(0, again.amountStepper.value);
		app.touch("Transfer");
		// Back closes the transfer, and Back again the details: the match runs on
		app.key(android.view.KeyEvent.KEYCODE_BACK);
		app.waitFor("the transfer closed", () -> RunningApp.find(RunningApp.shown(), TransferPanel.class) == null ? true : null);
		app.key(android.view.KeyEvent.KEYCODE_BACK);
		app.touch("100%");
		app.waitFor("the transfer", () -> you.cmdQueue.getAmount(oil) != yours ? true : null);
		app.pause(500);
		app.touch("Pause");
		assertEquals(yours - 30, (int) app.onGameThread(() -> you.cmdQueue.getAmount(oil)));
		assertEquals(theirs + 30, (int) app.onGameThread(() -> green.cmdQueue.getAmount(oil)));
		assertTrue(app.errors.toString(), app.errors.isEmpty());
		app.stop();
	}

	/** The button at the left of the row of the standings that shows the actor: the badge of the row's player (ProfileBinder's ClanScreen). */
	static Element playerBadge(RunningApp app, Actor actor) {
		SelectionPanel row = (SelectionPanel) NewGameSetupTest.await(app, w -> w instanceof SelectionPanel
				&& ((SelectionPanel) w).selected == actor && ((SelectionPanel) w).getWidth() > 0);
		app.game.ui.TargetInfoPanel info = (app.game.ui.TargetInfoPanel) ((app.game.ui.ListPanel) row.target).itemPanel.target;
		return ((app.profile2.ClanScreen) ((app.game.ui.ShapeView) info.nameRow.target).slider.target).clanMenu;
	}

	/**
	 * The badges at the left of the rows of the standings, in a match begun by touch (Single Player,
	 * New Game, Frontier, Create Game, Join) and paused with its Pause button, show the info card of
	 * who plays the row: your ally Green's (a card), yours (a human player's). The cards closed with
	 * Back, the match runs on.
	 */
	@Test
	public void theBadgeOfARowOfTheStandingsShowsWhoPlaysIt() throws Exception {
		RunningApp app = RunningApp.start();
		StatePlay play = NewGameSetupTest.joinOnFrontier(app);
		app.touch("Pause");
		World world = play.session.tracker.currentWorld();
		Actor green = world.findActor(IntCode.valueOf(3));
		app.touch(playerBadge(app, green));
		app.serverlist.ServerEmptyPanel card = app.waitFor("Green's card", () -> RunningApp.find(GameBase.root, app.serverlist.ServerEmptyPanel.class));
		app.key(android.view.KeyEvent.KEYCODE_BACK);
		app.waitFor("Green's card closed", () -> RunningApp.find(GameBase.root, app.serverlist.ServerEmptyPanel.class) == null ? true : null);
		app.touch(playerBadge(app, play.session.getSettings()));
		app.serverlist.ServerEmptyPanel yours = app.waitFor("your card", () -> {
			app.serverlist.ServerEmptyPanel shown = RunningApp.find(GameBase.root, app.serverlist.ServerEmptyPanel.class);
			return shown != card ? shown : null;
		});
		assertEquals("Human", app.onGameThread(() -> String.valueOf(yours.label)));
		assertTrue(app.onGameThread(() -> RunningApp.containing(yours, "A human player.") != null));
		app.key(android.view.KeyEvent.KEYCODE_BACK);
		long turns = app.onGameThread(() -> world.state.owner.turns);
		app.touch("100%");
		app.waitFor("the match to run on", () -> world.state.owner.turns > turns ? true : null);
		assertTrue(app.errors.toString(), app.errors.isEmpty());
		app.stop();
	}

	/** Touches the shown faction details' Send...: the transfer panel that it opens (another than the last one). */
	static TransferPanel send(RunningApp app, TransferPanel last) {
		app.touch("Send...");
		return app.waitFor("the transfer", () -> {
			TransferPanel shown = RunningApp.find(GameBase.root, TransferPanel.class);
			return shown != last ? shown : null;
		});
	}

	/** Touches the panel's asset menu, then the asset's row in the list that it opens. */
	static void choose(RunningApp app, TransferPanel panel, String asset) {
		app.touch(panel.assetMenu);
		app.ui8.DropdownButton row = app.waitFor("the row " + asset, () -> {
			app.ui8.TabController list = RunningApp.find(panel, app.ui8.TabController.class);
			for (int i = 0; list != null && i < list.children2.size; i++) {
				app.ui8.DropdownButton shown = (app.ui8.DropdownButton) list.children2.get(i);
				if (asset.equals(String.valueOf(shown.label)) && shown.getWidth() > 0) {
					return shown;
				}
			}
			return null;
		});
		RunningApp.touch(app, row);
		app.waitFor(asset + " chosen", () -> panel.assetMenu.selectedIndex >= 0 ? true : null);
	}

	/** The amount stepper's button with the label; call on the game's thread. */
	static app.ui8.MenuItem step(TransferPanel panel, String label) {
		for (int i = 0; i < panel.amountStepper.content.children.size; i++) {
			Object item = panel.amountStepper.content.children.get(i);
			if (item instanceof app.ui8.MenuItem && label.equals(((app.ui8.MenuItem) item).label)) {
				return (app.ui8.MenuItem) item;
			}
		}
		return null;
	}

	/** Sends an amount of the item from you to your ally (Green), as the transfer panel does. */
	static void send(GameController match, StockItem item, int amount) {
		TransferAssetsEffect send = new TransferAssetsEffect();
		send.iselRef = match.getSettings().def.id;
		send.source = item.itemId;
		send.marker = amount;
		send.targetRef = IntCode.valueOf(3);
		match.tracker.submitInput(send);
	}
}
