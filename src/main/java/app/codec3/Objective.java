package app.codec3;

import app.account.UserId;
import app.backend.BackendRegistry;
import app.codec7.CompetitionSpec;
import app.codec7.GameConfig;
import app.film.PictBase;
import app.film.PictHolder;
import app.i18n.ActiveBundle;
import app.ids.SlotFactory;
import app.ids.SmallInt;
import app.ids.Suid;
import app.ids.SuidValue;
import app.ids.Value;
import app.ranking2.RankingKey;
import app.time.DateTime;
import locale.AppLocale;
import options.OptionList;
import schedule.Schedule;
import v4.BitArrayGroup;

/**
 * Like Quest, equality and hash depend only on the key; a null key matches only a null key.
 */
public final class Objective implements SlotFactory, PictHolder {

	public final static SerialCodec CODEC = new SerialCodec(5);
	public final static SmallInt ZERO_VALUE = SmallInt.ZERO;
	public final static SmallInt ONE_VALUE = SmallInt.valueOf(1);
	/**
	 * Registry 24 with two localizable labels, major events first and minor events second, so
	 * index 0 is major and index 1 is minor.
	 */
	public final static BackendRegistry MAJOR_MINOR = new BackendRegistry(24, null,
			new String[] {
					"MajorEvents[i18n]: Major Events", "MinorEvents[i18n]: Minor Events"
			}, false);
	/** The kinds an objective can have, numbered as MAJOR_MINOR: major (0), then minor (1). */
	public final static SmallInt[] KINDS = {ZERO_VALUE, ONE_VALUE};
	/** The kinds with their MAJOR_MINOR labels. */
	public final static OptionList kinds = new OptionList(KINDS, (String[]) MAJOR_MINOR.extra);
	/** How long an objective stays open, in hours: the near term is a day, the long term a week. */
	public final static SmallInt NEAR_TERM = SmallInt.valueOf(24);
	public final static SmallInt LONG_TERM = SmallInt.valueOf(168);
	/** The durations a new objective can be given; the last one is the default. */
	public final static OptionList DURATION_OPTIONS = new OptionList(new SmallInt[] {NEAR_TERM, LONG_TERM},
			new String[] {"Hours24[i18n]: 24 Hours", "Days7[i18n]: 7 Days"});

	public final IdKey key;

	public PictBase icon, pict;
	public int slot;
	public String name;
	public String subtitle;
	public String tag;
	public SuidValue suid;
	public CompetitionSpec spec;
	public boolean enabled;
	public UserId owner;		
	public UserId creator;		
	public GameConfig config;
	public long lastTime;
	public EventKey eventKey;
	public DateTime created;
	public DateTime expires;
	public DateTime updated;
	public RankingKey ranking;
	public SmallInt level;
	public long startTime;
	public long endTime;
	public int priority;
	public Suid code;
	public String description;
	public String notes;
	public int revision;
	/** The second (alternative) owner, title, description, icon, revision and notes. */
	public UserId altOwner;
	public String altTitle;
	public String altDescription;
	public PictBase altIcon;
	public int altRevision;
	public String altNotes;
	/** When the objective may run, and the interval of its runs in milliseconds. */
	public Schedule schedule;
	public long interval;
	public BitArrayGroup bits;

	// The event as the calendar shows it: its kind, type, place and colour, how many may take
	// part and how many do, its first start and how often it has run and may run.
	public SmallInt kind = ZERO_VALUE;
	public String type;
	public String category;
	public String location;
	public int color;
	public int capacity;
	public int used;
	public DateTime start;
	public long iteration;
	public long iterations;
	/** Long.MAX_VALUE: no limit. */
	public long iterationLimit = Long.MAX_VALUE;
	public String status;
	/** The name is already translated and shown as it is. */
	public boolean translated;
	/** The objective that this one was made from; null for a new one. */
	public Objective source;
	/** How the objective repeats, as the calendar shows it. */
	public ObjectiveCycle cycle;

	public Objective(IdKey key) { this.key = key; }

	@Override public final PictBase getPict() { return this.pict; }
	@Override public final void setPict(PictBase pict) { this.pict = pict; }
	@Override public final boolean equals(Object obj) {
		// instanceof is false for null, so no separate null check is needed.
		if (!(obj instanceof Objective)) return false;
		var that = (Objective) obj;
		return key == null ? that.key == null : key.equals(that.key); }

	@Override public final int hashCode() { return key != null ? key.hashCode() : 0; }
	@Override public final Value id() { return this.key; }
	/**
	 * Shows the name localized for the current locale rather than the raw stored string.
	 */
	@Override public final String toString() { var locale = AppLocale.getCurrent();
		return ActiveBundle.current.localize(name, locale); }
}
