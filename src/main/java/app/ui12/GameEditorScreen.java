package app.ui12;

import app.callbacks.StateUpdater;
import app.daemon.ComponentProvider;
import app.gameui.GameSettingsMenu;
import app.model4.AlignedWidget;
import app.model4.PaddedWidget;
import app.ui.MainPanel;
import app.ui8.TextLabel;
import icons.IconLinkResolver;
import icons.ViewBase;
import media.discovery.MatchRoom;
import widget.Element;

/**
 * Editor whose content is a StateUpdater built in mode 15; all rows and fields start null until
 * filled.
 */
public final class GameEditorScreen extends ViewBase {
	public static final ScreenKey TYPE = new ScreenKey(5);

	public final StateUpdater contentPanel;

	public GameSettingsMenu actionMenu;
	public PaddedWidget nameField;
	public PaddedWidget timeField;
	public MainPanel pendingField;
	/**
	 * Owner and game must be set before StartGameAction schedules its task.
	 */
	public ComponentProvider owner;
	public MatchRoom game;
	public AlignedWidget nameCell;
	public AlignedWidget timeCell;
	public AlignedWidget pendingCell;
	public TextLabel nameLabel;
	public TextLabel timeLabel;
	public TextLabel pendingLabel;
	public TextLabel summaryField;
	public MainPanel nameRow;
	public MainPanel timeRow;
	public MainPanel pendingRow;
	public MainPanel summaryRow;
	public MainPanel nameHint;
	public MainPanel timeHint;
	public MainPanel pendingHint;
	public MainPanel summaryHint;

	public GameEditorScreen(IconLinkResolver resolver) {
		super(resolver);
		this.contentPanel = new StateUpdater(this, false, 15);
	}

	@Override
	public final Element getTarget() {
		return this.contentPanel;
	}
}
