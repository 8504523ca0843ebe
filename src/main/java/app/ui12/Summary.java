package app.ui12;

import app.account.UserId;
import app.action2.BalanceScreen;
import app.advice.LabelWidget;
import app.codec7.CompetitionSpec;
import app.codec7.Competitions;
import app.codec7.Awards;
import app.codec7.CompetitionSettings;
import app.codec7.GameConfig;
import app.codec7.RatingStatus;
import app.codec7.SponsorSettings;
import app.crash.Diagnostics;
import app.error.FatalError;
import app.maps.MapInfo;
import app.setup.SetupForm;
import app.skin.AbstractStyleParser;
import app.timecontrol.TurnTracker;
import app.ui8.ImageButton;
import context.ClientContext;
import game2.PlayerSlot;
import panels.PlayerSetup;
import app.action2.ProductEditorPage;
import app.timecontrol.ClockSettings;
import app.timecontrol.TimeControls;
import app.timecontrol.TimeMode;
import app.timecontrol.TurnLimit;
import app.ui8.ListMenu;
import icons.ForwardingView;
import icons.ViewBase;
import locale.AppLocale;
import session.SessionDetails;
import app.model4.LinearLayout;
import app.ui13.GameBase;
import widget.Element;
import ui.panel.ContentPanel;

/**
 * Places a screen inside a layout: every element call goes to the wrapped screen's target. The
 * two-argument form also remembers the match or room that the wrapped screen shows. The game
 * settings dialog also builds one as its turn-limit picker: a drop-down of the offered limits.
 */
public class Summary extends ForwardingView {

	/** Time of the last game broadcast to the chat; posting again waits 5 s, or 150 s without access. */
	public static long lastPosted;

	/** Time of the last game broadcast from the game dialog, read to throttle repeats. */
	public static long lastTime;

	/** Time from which the broadcast button's highlight delay is counted. */
	public static long startedMillis;

	public static final long DEFAULT_VALUE = 0L;
	public static final long DEFAULT_ID = 0L;
	public static final long DEFAULT_SPAN = 0L;
	public static final long id = 0L;

	/** The match or room shown by the wrapped screen; null for the one-argument form. */
	public final Object entry;

	/**
	 * The form part of a game setup that the wrapped panel shows, as the create-game task reads it
	 * (its competition part or its visibility part); null where the panel has none.
	 */
	public Object form;

	/** The options part of a game setup that the wrapped panel shows; null where it has none. */
	public Object settings;

	public Summary(ViewBase screen) {
		super(screen);
		this.entry = null;
	}

	public Summary(ViewBase screen, Object entry) {
		super(screen);
		this.entry = entry;
	}

	/** The limits that the turn-limit picker offers, in item order; null for a wrapped screen. */
	public long[] limits;

	/**
	 * The turn-limit picker: one drop-down item per limit, with the current limit (or the next
	 * larger one, else the last) selected, each shown as its number. The limits are moves per clock
	 * period of span milliseconds where perPeriod is set, otherwise turns; the caller has computed
	 * them already, so neither flag nor span changes the items.
	 */
	public Summary(boolean perPeriod, long span, long[] limits, long current) {
		super(new ContentPanel(null));
		this.entry = null;
		this.limits = limits;
		ListMenu menu = new ListMenu(limits.length);
		for (int i = 0; i < limits.length; i++) {
			menu.addItem(String.valueOf(limits[i]), null, null);
		}
		int selected = limits.length - 1;
		for (int i = limits.length - 1; i >= 0; i--) {
			if (limits[i] >= current) {
				selected = i;
			}
		}
		menu.setSelectedIndex(selected);
		((ContentPanel) this.target).content = menu;
	}

	/**
	 * The timing picker of the game settings dialog: a row of drop-downs for the time mode (the
	 * first mode offered is the game's own and is selected), the turn limit, the clock time per turn
	 * and the real-time speed; each of the last three selects the current value, or the next larger
	 * one, else the last. The session of the game is kept as the entry (null for a new local game).
	 */
	public Summary(SessionDetails details, TimeMode[] modes, long[] counts, long limit, long[] spans, long span, int[] percents, int percent) {
		LinearLayout row = GameBase.horizontalBox(4);
		ListMenu modeMenu = new ListMenu(modes.length);
		for (TimeMode mode : modes) {
			modeMenu.addItem(mode.toString(), null, null);
		}
		modeMenu.setSelectedIndex(0);
		row.addChild(modeMenu, false);
		ListMenu limitMenu = new ListMenu(counts.length);
		for (long count : counts) {
			limitMenu.addItem(String.valueOf(count), null, null);
		}
		limitMenu.setSelectedIndex(indexFor(counts, limit));
		row.addChild(limitMenu, false);
		ListMenu spanMenu = new ListMenu(spans.length);
		for (long time : spans) {
			spanMenu.addItem(ClockSettings.formatPerTurn(time, true, AppLocale.getCurrent()), null, null);
		}
		spanMenu.setSelectedIndex(indexFor(spans, span));
		row.addChild(spanMenu, false);
		ListMenu speedMenu = new ListMenu(percents.length);
		long[] speeds = new long[percents.length];
		for (int i = 0; i < percents.length; i++) {
			speeds[i] = percents[i];
			speedMenu.addItem(TimeControls.formatTenths(percents[i]), null, null);
		}
		speedMenu.setSelectedIndex(indexFor(speeds, percent));
		row.addChild(speedMenu, false);
		super(rowView(row));
		this.entry = details;
		this.limits = counts;
	}

	/** The hosting session's client context, for a hosted game's summary; null for the other forms. */
	public ClientContext context;
	/** The map, the clock rules and the time of a hosted game; null and 0 for the other forms. */
	public MapInfo map;
	public ClockSettings rules;
	public long timestamp;
	/** Whether a hosted game has started and whether it is rated. */
	public boolean started;
	public boolean ranked;
	/** The competition metadata that createSpec made last; null until then. */
	public CompetitionSpec spec;
	/** The tracker of the game that a timing row's choice is for; null until set. */
	public TurnTracker source;

	/**
	 * The summary of a game set up on a hosting session: its form is the competition part (the
	 * round's title and summary fields; no competition until one is chosen), and it keeps the
	 * session's context, the map, the clock rules, the time of the game and whether the game has
	 * started and is rated. The session's details are kept as the entry.
	 */
	public Summary(ClientContext context, MapInfo map, ClockSettings rules, SessionDetails details, long timestamp, boolean started, boolean ranked) {
		LabelWidget titleStyle = ((AbstractStyleParser) Diagnostics.currentGame).createTextInputRenderer();
		ImageButton titleField = new ImageButton(titleStyle, "", 32);
		LabelWidget summaryStyle = ((AbstractStyleParser) Diagnostics.currentGame).createTextInputRenderer();
		ImageButton summaryField = new ImageButton(summaryStyle, "", 256);
		LinearLayout column = GameBase.verticalBox(4);
		column.addChild(titleField, false);
		column.addChild(summaryField, false);
		super(rowView(column));
		this.entry = details;
		this.form = new SetupForm(titleField, summaryField);
		this.context = context;
		this.map = map;
		this.rules = rules;
		this.timestamp = timestamp;
		this.started = started;
		this.ranked = ranked;
	}

	/** Whether the form of a hosted game names a competition. */
	private boolean isCompetition() {
		return this.form instanceof SetupForm && ((SetupForm) this.form).getMode() != Competitions.NONE;
	}

	/**
	 * The team a competition game is set up for: the clan of the hosting user; null for a plain
	 * game or a user without a clan.
	 */
	public final String getTeamId() {
		if (!isCompetition()) {
			return null;
		}
		UserId team = this.context.network.session.getClanTeam();
		return team != null ? team.getUri() : null;
	}

	/** The rounds of the competition that the game is part of; 0 for a plain game or before createSpec. */
	public final int getRoundCount() {
		if (!isCompetition() || this.spec == null) {
			return 0;
		}
		return (int) this.spec.countRounds(this.spec.playerCount);
	}

	/**
	 * The competition metadata of a hosted game of players humans, rated as the session says; it is
	 * kept for getRoundCount and getRatingStatus. The game and world ids don't enter it.
	 */
	public final CompetitionSpec createSpec(long players, long gameId, Long worldId) throws FatalError {
		CompetitionSpec created = Competitions.create(Long.MAX_VALUE, players, null);
		created.ranked = this.ranked;
		this.spec = created;
		return created;
	}

	/**
	 * The settings of a hosted game as it is created: whether it is rated, and the competition it is
	 * part of (none for a plain game), with default restrictions, awards and sponsorships.
	 */
	public final GameConfig getRatingStatus() {
		GameConfig config = GameConfig.create(CompetitionSettings.createDefault(), Awards.create(), SponsorSettings.create(), null);
		config.awards.ranked = this.ranked;
		config.ranked = new RatingStatus.Ranked(this.ranked);
		config.tournament = new RatingStatus.Tournament(isCompetition() ? this.spec : null);
		return config;
	}

	/** Sets the tracker of the game that a timing row's choice is for. */
	public final void setSource(TurnTracker tracker) {
		this.source = tracker;
	}

	/** The slot of the first player as a wrapped player setup's rows set it; null while it has none. */
	public final PlayerSlot getSettings() {
		PlayerSetup setup = (PlayerSetup) this.target;
		return setup.players != null && setup.players.length > 0 ? PlayerSlot.create(setup.players[0], 0) : null;
	}

	/** The view that shows the given row. */
	private static ViewBase rowView(final Element row) {
		return new ViewBase(null) {
			@Override
			public Element getTarget() {
				return row;
			}
		};
	}

	/** The index of the first value at least current; the last index when none is. */
	private static int indexFor(long[] values, long current) {
		for (int i = 0; i < values.length; i++) {
			if (values[i] >= current) {
				return i;
			}
		}
		return values.length - 1;
	}

	/** The limit chosen in the turn-limit picker. */
	public final TurnLimit getTurnLimit() {
		ListMenu menu = ((ContentPanel) this.target).content;
		return TurnLimit.of(this.limits[menu.selectedIndex]);
	}

	/** Sets the text that a wrapped product page's list shows while no value is chosen. */
	public final void setEmptyText(String text) {
		((ProductEditorPage) this.target).listModel.label = text;
	}

	/** Adds a value as the last choice of a wrapped product page's list. */
	public final void addValue(int value) {
		((ProductEditorPage) this.target).listModel.appendText(String.valueOf(value));
	}

	/**
	 * Shows a new credit value on a wrapped balance screen; the label is only rewritten when the
	 * value changes.
	 */
	public final void applyValue(long value) {
		BalanceScreen screen = (BalanceScreen) this.target;
		if (value != screen.lastValue) {
			screen.lastValue = value;
			screen.valueLabel.setText(String.valueOf(value));
		}
	}
}
