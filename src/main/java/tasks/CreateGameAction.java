package tasks;

import app.ui8.StateListenerAdapter;
import app.setup.GameOptions;
import app.tasks2.MainMenuView;
import app.ui12.Summary;
import app.ui8.ImageButton;
import app.ui8.ListMenu;
import app.ui8.SimpleToggle;

/**
 * The action of the "Create Game" button of the game options: it writes what the controls show
 * back into the options of the chosen game (name, AI, start, handicaps, fog of war, research,
 * trading, super troops, building, map control and truce).
 */
public final class CreateGameAction extends StateListenerAdapter {
	public final MainMenuView view;
	public final views.PanelWrapper engineWrapper;
	public final ImageButton nameField;
	public final Summary joinSummary;
	public final ListMenu startingAssetsMenu;
	public final Summary aiSummary;
	public final game.assets.Ref entry;
	public final SimpleToggle plusToggle;
	public final Summary timingSummary;
	public final SimpleToggle randomToggle;
	public final SimpleToggle handicapToggle;
	public final SimpleToggle fogToggle;
	public final SimpleToggle shroudToggle;
	public final SimpleToggle researchToggle;
	public final ListMenu tradeAssetsMenu;
	public final ListMenu tradeTroopsMenu;
	public final SimpleToggle superTroopsToggle;
	public final SimpleToggle buildingToggle;
	public final ListMenu mapControlMenu;
	public final ListMenu techMenu;
	public final ListMenu truceMenu;
	public final Summary playerSummary;

	public CreateGameAction(MainMenuView view, views.PanelWrapper engineWrapper, ImageButton nameField, Summary joinSummary,
			ListMenu startingAssetsMenu, Summary aiSummary, game.assets.Ref entry, SimpleToggle plusToggle, Summary timingSummary,
			SimpleToggle randomToggle, SimpleToggle handicapToggle, SimpleToggle fogToggle, SimpleToggle shroudToggle,
			SimpleToggle researchToggle, ListMenu tradeAssetsMenu, ListMenu tradeTroopsMenu, SimpleToggle superTroopsToggle,
			SimpleToggle buildingToggle, ListMenu mapControlMenu, ListMenu techMenu, ListMenu truceMenu, Summary playerSummary) {
		this.view = view;
		this.engineWrapper = engineWrapper;
		this.nameField = nameField;
		this.joinSummary = joinSummary;
		this.startingAssetsMenu = startingAssetsMenu;
		this.aiSummary = aiSummary;
		this.entry = entry;
		this.plusToggle = plusToggle;
		this.timingSummary = timingSummary;
		this.randomToggle = randomToggle;
		this.handicapToggle = handicapToggle;
		this.fogToggle = fogToggle;
		this.shroudToggle = shroudToggle;
		this.researchToggle = researchToggle;
		this.tradeAssetsMenu = tradeAssetsMenu;
		this.tradeTroopsMenu = tradeTroopsMenu;
		this.superTroopsToggle = superTroopsToggle;
		this.buildingToggle = buildingToggle;
		this.mapControlMenu = mapControlMenu;
		this.techMenu = techMenu;
		this.truceMenu = truceMenu;
		this.playerSummary = playerSummary;
	}

	/** Writes the chosen options into the game's options, the inverse of how the view filled the controls. */
	@Override
	public void onToggleOff() {
		GameOptions options = this.entry.source.state.options;
		panels.AiOptionsPanel ai = (panels.AiOptionsPanel) this.aiSummary.target;
		options.aiEnabled = ai.aiToggle.checked;
		if (ai.difficultyMenu.selectedIndex >= 0) {
			options.aiDifficulty = game2.AiDifficulty.VALUES[ai.difficultyMenu.selectedIndex];
		}
		options.randomStart = this.randomToggle.checked;
		options.handicaps = this.handicapToggle.checked;
		options.fogOfWar = this.fogToggle.checked;
		options.research = this.researchToggle.checked;
		options.superTroops = this.superTroopsToggle.checked;
		options.buildingLimited = !this.buildingToggle.checked;
		options.tradeAssets = stock.TradePermission.VALUES[this.tradeAssetsMenu.selectedIndex];
		options.tradeTroops = stock.TradePermission.VALUES[this.tradeTroopsMenu.selectedIndex];
		options.mapControl = spawn.SteerMode.values[this.mapControlMenu.selectedIndex];
		if (this.truceMenu.selectedIndex >= 0) {
			options.truce = GameOptions.TRUCE_PRESETS[this.truceMenu.selectedIndex];
		}
	}
}
