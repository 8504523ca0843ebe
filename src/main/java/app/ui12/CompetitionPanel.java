package app.ui12;

import app.ui.MainPanel;
import app.gui.grid.GridRow;
import app.menu2.PopupWidget;
import app.model4.FixedSizeView;
import app.model4.LinearLayout;
import app.model4.PaddedWidget;
import app.session.Session;
import app.ui13.GameBase;
import app.ui8.TextLabel;
import games.GameInfo;
import icons.ViewBase;
import widget.Element;
import widget.Widget;

/**
 * Competition section of the game information dialog: the competition's status and state, the
 * join and leave buttons, the enrolled players, and the row to start the competition early. The
 * dialog fills it for the game it shows; context is the resolver its parts are made with.
 */
public final class CompetitionPanel extends ViewBase {

	public static final ViewType KEY = new ViewType(35);

	public final Object context;
	public final LinearLayout content;
	public Session session;
	public GameInfo info;
	public PaddedWidget joinBox;
	public PaddedWidget leaveBox;
	public FixedSizeView statusLabel;
	public FixedSizeView stateLabel;
	public FixedSizeView footer;
	public MainPanel playerList;
	public TextLabel waitingLabel;
	public TextLabel progressLabel;
	public TextLabel completedLabel;
	public TextLabel deletedLabel;
	public MainPanel notEnrolledStatus;
	public MainPanel unknownStatus;
	public MainPanel enrolledStatus;
	public MainPanel advancedStatus;
	public MainPanel eliminatedStatus;
	public MainPanel playingStatus;
	public MainPanel winnerStatus;
	public MainPanel finishedStatus;
	public GridRow startRow;

	public CompetitionPanel(Object resolver) {
		super(resolver);
		this.context = resolver;
		this.content = GameBase.verticalBox(4);
	}

	@Override
	public final Element getTarget() {
		return this.content;
	}

	/** Shown on its own, the page sits centred in a popup; x and y are ignored. */
	@Override
	public final void drawTo(Widget widget, int x, int y) {
		PopupWidget popup = new PopupWidget();
		popup.setContentView(this.content);
		widget.placeCentered(popup);
	}
}
