package game.defaults;

import app.timecontrol.ClockSettings;
import app.vfsmeta.EntryHeader;
import game.colors.ColorSetting;
import game.stats.EventLog;
import game.stats.Statistics;
import game.tracking.UnitTracker;
import game.triggers.TriggerList;
import setup.RuleSet;
import app.stats.Counter;

/**
 * Everything a mission carries besides its map: header and texts, media, team colours, clock and
 * rules, the unit tracker, triggers, statistics and the event log. selectedId Integer.MIN_VALUE
 * and focusIndex -1 mean nothing is selected or focused.
 */
public final class MissionSettings {
	public EntryHeader header;
	public String title;
	public String subtitle;
	public String description;
	public int selectedId;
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
	public boolean enabled;
	public boolean locked;
	public Counter playTime;
	public Counter idleTime;
	public ClockSettings clock;
	public RuleSet rules;
	public UnitTracker tracker;
	public TriggerList triggers;
	public Statistics statistics;
	public EventLog eventLog;
}
