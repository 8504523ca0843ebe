package app.editor3;

import app.boot.GameInputHandler;
import app.crash.Diagnostics;
import app.editor2.ChoicePanel;
import app.editor2.UiActionTask;
import app.font.ScaledFont;
import app.font.ScopedStateNode;
import app.font.TintSettings;
import app.menu2.PopupWidget;
import app.model4.LinearLayout;
import app.rota.ManagerDelegate;
import app.serverlist.UnlockPanel;
import app.skin.AbstractStyleParser;
import app.editor2.PanelSlot;
import app.ui13.GameBase;
import app.ui2.ActionButtonWidget;
import controller.GameController;
import game.Scenario;
import icons.ViewBase;
import research.model.Idea;
import stock.ItemCount;
import widget.Widget;

/**
 * The match's technology tree (StatePlay.technologyTree, which the summary bar's tile opens,
 * ActionDispatcher kind 7): a popup with a button for each idea of the map (ActionButtonWidget
 * mode 2: highlighted while you may research it, its cost under it, marked once researched). A
 * button opens the idea's unlock popup (UiActionTask kind 14), whose Unlock, enabled only while
 * you can pay the cost, researches it (UiActionTask kind 15, DetachEffect).
 */
public final class TechnologyTree extends ViewBase {

	/** The match's input handler; the unlock popup sends through its game's session. */
	public final GameInputHandler input;

	public TechnologyTree(GameInputHandler input) {
		super(input.game);
		this.input = input;
	}

	@Override
	public final ViewBase getCanvas() {
		return this;
	}

	@Override
	public final void drawTo(Widget widget, int x, int y) {
		GameController game = input.game.session;
		Scenario scenario = game.tracker.currentWorld().board;
		AbstractStyleParser skin = (AbstractStyleParser) Diagnostics.currentGame;
		// the buttons read the game from their set's context
		ChoicePanel buttonSet = new ChoicePanel(game, 2);
		PanelSlot slot = new PanelSlot();
		slot.panel = new UnlockPanel(game, new ManagerDelegate(new ManagerDelegate(input, 0), 0));
		ScopedStateNode costFont = ScopedStateNode.withState(ScaledFont.of(skin.getTextSizeNormal(), 11.0F), TintSettings.createDefault());
		LinearLayout ideas = GameBase.horizontalBox(8);
		for (int i = 0; i < scenario.getStudyCount(); i++) {
			Idea idea = scenario.getStudyAt(i);
			ActionButtonWidget button = new ActionButtonWidget(buttonSet, skin.buttonStyle(), idea, costFont, costOf(idea), 2);
			button.text = GameBase.translate(idea.name);
			button.stateListener = new UiActionTask(slot, button, idea, 14);
			ideas.addChild(button, false);
		}
		PopupWidget popup = new PopupWidget(GameBase.translate("TechTree[i18n]: Tech Tree"));
		popup.setContentView(GameBase.padded(8, ideas));
		widget.placeCentered(popup);
	}

	/** The idea's cost, as its items and amounts: "150 Credits". */
	static String costOf(Idea idea) {
		StringBuilder cost = new StringBuilder();
		for (int i = 0; i < idea.cost.items.getCount(); i++) {
			ItemCount entry = idea.cost.items.getValue(i);
			cost.append(cost.length() > 0 ? ", " : "").append(entry.amount).append(' ').append(GameBase.translate(entry.item.name));
		}
		return cost.toString();
	}
}
