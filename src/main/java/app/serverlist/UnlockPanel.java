package app.serverlist;

import app.editor2.UiActionTask;
import app.game.ui.CaptionPanel;
import app.gameui.GameSettingsMenu;
import app.model4.ContentView;
import app.rota.ManagerDelegate;
import app.ui.state.ButtonState;
import app.ui13.GameBase;
import app.widget.BaseOverlay;
import app.widget.BaseWidget;
import app.widget.LinkedWidget;
import app.widget.TextWidget;
import app.widget.ValueHolder;
import controller.GameController;
import icons.Icons;
import research.model.Idea;
import widget.Element;

/**
 * Fixed-width (250 px) popup that stacks a resource label, a cost row and an unlock button.
 */
public final class UnlockPanel extends BaseOverlay {

	public final GameController	    game;
	public final TextWidget	 resourceLabel;
	public final ValueHolder			     costLabel;
	public final ContentView		     costRow;
	public final BaseWidget		 unlockButton;

	public Idea idea;


	/**
	 * Popup panel showing a cost row and an unlock button.
	 * @param game   the game controller
	 * @param panel  the delegate handed to the unlock action
	 */
	public UnlockPanel(GameController game, ManagerDelegate panel) {
		this.game		     = game;
		this.resourceLabel = new TextWidget(Icons.DEFAULT.createView(CaptionPanel.POOL), 0);
		// The resource label starts with no text until a cost is shown.
		this.resourceLabel.setText(null);
		this.costLabel  = new ValueHolder(null);
		this.costRow    = new ContentView();
		this.unlockButton  = new BaseWidget(GameBase.translate("Unlock[i18n]: Unlock"));
		this.unlockButton.setState(ButtonState.ENABLED_HIGHLIGHTED);
		// The unlock action carries this popup, the caller's delegate, the game and code 15.
		// idea is not read here.
		this.unlockButton.setSettings(new UiActionTask(this, panel, game, 15));

		Element[] elements = {GameBase.margin(8, costLabel), costRow};
		GameSettingsMenu row = new GameSettingsMenu("-.", elements, 0);
		elements     = new Element[] {resourceLabel, new LinkedWidget(row), unlockButton};
		GameSettingsMenu panelContent = new GameSettingsMenu(".-.", elements, 1);
		super.setContentView(GameBase.fixedWidth(250, panelContent));
	}
}
