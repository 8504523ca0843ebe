package app.ruleset;

import app.codec.Ownership;
import game.relations.Relation;
import game.speed.Speed;
import game.terrain.Terrain;
import app.codec.ShroudMode;
import setup.RuleSet;

/**
 * The rule sets that a game set up by hand can be played by, in the order of the setup's ruleset
 * box: the box's value is the index into {@link #ALL}.
 */
public final class Rulesets {

	/** The standard rules, as a new mission has them. */
	public static final RuleSet STANDARD = standard();

	public static final RuleSet[] ALL = { STANDARD };

	private Rulesets() {
	}

	private static RuleSet standard() {
		RuleSet rules = new RuleSet();
		rules.terrain = Terrain.createDefault();
		rules.showGrid = true;
		rules.showNames = true;
		rules.showMinimap = true;
		rules.visionMode = ShroudMode.FOG;
		rules.shareControl = rules.shareVision = Relation.PALS;
		rules.owner = Ownership.SELF;
		rules.allowTrade = true;
		rules.allowGifts = true;
		rules.allowDiplomacy = true;
		rules.allowSave = true;
		rules.allowLoad = true;
		rules.allowPause = true;
		rules.allowSpeedChange = true;
		rules.allowChat = true;
		rules.allowSurrender = true;
		rules.allowReplay = true;
		rules.allowSpectators = true;
		rules.speed = Speed.NORMAL;
		rules.autosave = true;
		return rules;
	}
}
