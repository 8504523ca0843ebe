package settings;

import app.model3.TriggerManager;
import app.stats.Counter;
import app.timecontrol.ClockSettings;
import app.vfsmeta.EntryHeader;
import game.colors.ColorSetting;
import game.stats.EventLog;
import game.stats.Statistics;
import game.tracking.UnitTracker;
import game2.AiDifficulty;
import setup.RuleSet;
import spawn.SteerMode;
import timing.Countdown;

/**
 * How a world is played: the strength of its AI and whose pieces a player may steer; for a world
 * that the scenario editor makes, also its header and texts, media, team colours, clock and rules,
 * the unit tracker, triggers, statistics and the event log.
 */
public final class WorldSettings {
	public AiDifficulty aiDifficulty;
	public SteerMode steerMode;
	/** Whether the world's switch is on, as the scenario editor shows and sets it. */
	public boolean enabled;
	/** Whether the world is locked against changes, as the scenario editor shows and sets it. */
	public boolean locked;
	/** Whether the world is played as a mission of a campaign. */
	public boolean campaign;
	/** The timer of the current turn; null while none runs. */
	public Countdown timer;
	/** The header of the world's entry: its name, origin, date, versions, revision and tag. */
	public EntryHeader header;
	public String title;
	public String subtitle;
	public String description;
	/** The selected id; Integer.MIN_VALUE while nothing is selected. */
	public int selectedId;
	/** The focused index; -1 while nothing is focused. */
	public int focusIndex;
	public String music;
	public String background;
	public String preview;
	public String icon;
	public String introText;
	public String outroText;
	public String notes;
	public String script;
	public String customData;
	public ColorSetting primaryColor;
	public ColorSetting secondaryColor;
	public ColorSetting tertiaryColor;
	public Counter playTime;
	public Counter idleTime;
	public ClockSettings clock;
	public RuleSet rules;
	public UnitTracker tracker;
	public TriggerManager triggers;
	public Statistics statistics;
	public EventLog eventLog;

	/** True when the world is played as a mission of a campaign. */
	public boolean isCampaignMode() {
		return campaign;
	}
}
