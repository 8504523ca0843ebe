package game.mission;

import app.rules.RuleText;

/**
 * The goal of a mission as the campaign shows it: the caption of what the player must reach.
 */
public final class MissionGoal {
	public RuleText label;
}
