/*
 * Holds the widgets and state of the game editor view. The constructor creates only the content
 * panel, a StateUpdater bound to this screen. The name and time fields, action menu, labels and
 * status panels are public slots left null here for other code to fill. getTarget exposes the
 * content panel as the screen's root element. StartGameAction reads nameField, actionMenu, owner
 * and game from this object, so those must be set before a start is triggered.
 */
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

public class GameEditorScreen extends ViewBase {
	public static final ScreenKey TYPE = new ScreenKey(5);

	public final StateUpdater contentPanel;

	public GameSettingsMenu actionMenu;
	public PaddedWidget nameField;
	public PaddedWidget timeField;
	public MainPanel pendingField;
	public ComponentProvider owner;
	public MatchRoom game;
	public Element enrollmentSlot;
	public Element stateSlot;
	public Element messageSlot;
	public TextLabel inProgressLabel;
	public TextLabel completedLabel;
	public TextLabel deletedLabel;
	public TextLabel summaryField;
	public MainPanel notEnrolledStatus;
	public MainPanel unavailableStatus;
	public MainPanel enrolledStatus;
	public MainPanel advancedStatus;
	public MainPanel eliminatedStatus;
	public MainPanel playingStatus;
	public MainPanel winnerStatus;
	public MainPanel finishedStatus;

	public GameEditorScreen(IconLinkResolver resolver) {
		super(resolver);
		// The content panel is final and built in the constructor, so getTarget never returns null
		// even while the other slots are still empty.
		this.contentPanel = new StateUpdater(this, false, 15);
	}

	@Override
	public final Element getTarget() {
		return this.contentPanel;
	}
}
