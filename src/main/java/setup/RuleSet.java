package setup;

import app.codec.Ownership;
import game.relations.Relation;
import game.speed.Speed;
import game.terrain.Terrain;
import app.codec.ShroudMode;

/**
 * The rules a mission is played by: terrain, what the map shows, vision, who shares control and
 * vision, what the players may do during the game, its speed and the seed of its random events.
 * customRules is null when the mission keeps the standard rules.
 */
public final class RuleSet {
	public Terrain terrain;
	public boolean showGrid;
	public boolean showNames;
	public boolean showMinimap;
	public ShroudMode visionMode;
	public Relation shareControl;
	public Relation shareVision;
	public Ownership owner;
	public boolean allowTrade;
	public boolean allowGifts;
	public boolean allowDiplomacy;
	public boolean allowSave;
	public boolean allowLoad;
	public boolean allowPause;
	public boolean allowSpeedChange;
	public boolean allowChat;
	public boolean allowSurrender;
	public boolean allowReplay;
	public boolean allowSpectators;
	public Speed speed;
	public boolean sandbox;
	public Object customRules;
	public long seed;
	public boolean autosave;
}
