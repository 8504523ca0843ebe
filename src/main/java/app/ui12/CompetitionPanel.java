package app.ui12;

import app.ui.MainPanel;
import app.menu2.PopupWidget;
import app.model4.FixedSizeView;
import app.session.Session;
import app.ui8.TextLabel;
import games.GameInfo;
import icons.IconLinkResolver;
import widget.Widget;

/**
 * Competition section of the game information dialog: the competition's status and state, the
 * join and leave buttons, the enrolled players, and the row to start the competition early. The
 * dialog fills it for the game it shows; context is the resolver its parts are made with. It is
 * the game editor screen that the start and leave actions act on: the join, leave and start rows,
 * the status badges, the owner and the room are that screen's fields.
 */
public final class CompetitionPanel extends GameEditorScreen {

	public static final ViewType KEY = new ViewType(35);

	public final Object context;
	public Session session;
	public GameInfo info;
	public FixedSizeView statusLabel;
	public FixedSizeView stateLabel;
	public FixedSizeView footer;
	public MainPanel playerList;
	public TextLabel waitingLabel;
	public TextLabel progressLabel;
	public MainPanel unknownStatus;

	public CompetitionPanel(IconLinkResolver resolver) {
		super(resolver);
		this.context = resolver;
	}

	/** Shown on its own, the page sits centred in a popup; x and y are ignored. */
	@Override
	public final void drawTo(Widget widget, int x, int y) {
		PopupWidget popup = new PopupWidget();
		popup.setContentView(this.contentPanel);
		widget.placeCentered(popup);
	}
}
