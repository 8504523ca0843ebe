/*
 * Scores a battle royale by survival. A dead actor scores its death time, and a living actor
 * scores the current turn count plus 2. A group takes its best member's score, and getActorValue
 * turns a score into a percentage of the game's turn limit. The goal ends only when forced, and
 * updateGoal and getWarnings do no work.
 */
package goal;

import actor.Actor;
import actor.Board;
import app.timecontrol.TurnTracker;
import app.ui13.GameBase;
import galvorio.VectorPath;

public final class BattleRoyaleGoal extends Goal {
	public final static GoalType BATTLE_ROYALE_TYPE = new GoalType(3);

	@Override
	public final GoalType getType() {
		return BATTLE_ROYALE_TYPE;
	}

	@Override
	public final int scoreActor(Actor actor, boolean needDamage) {
		if (actor.hasDeathTime()) {
			return (int) actor.deathTime;
		}
		// Without a turn tracker, a living actor scores 0.
		TurnTracker turner = world.state.owner;
		if (turner != null) {
			return (int) turner.turns + 2;
		}
		return 0;
	}

	@Override
	public final boolean isOver() {
		return true;
	}

	@Override
	public final boolean canEnd(boolean end) {
		if (end) {
			return true;
		}
		return false;
	}

	@Override
	public final int getGoalCount() {
		return 0;
	}

	@Override
	public final void addWarnings(Actor unit, VectorPath record) {
		record.addRecord(new ObjectiveStat(this, unit));
	}

	@Override
	public final String getActorName(Actor actor, int result) {
		return getActorValue(actor, result) + "%";
	}

	@Override
	public final VectorPath getWarnings(String custom) {
		return new VectorPath((char) 0, 2);
	}

	@Override
	public final void updateGoal() {
	}

	@Override
	public final int getTeamScore(Board group, boolean needDamage) {
		// Starting at 0 means an empty group, or one whose members all score negative, gets 0.
		int result = 0;
		for (int i = 0; i < group.members.length; i++) {
			int rank = scoreActor(group.members[i], needDamage);
			result = Math.max(result, rank);
		}
		return result;
	}

	@Override
	public final int getActorValue(Actor actor, int score) {
		// The turn limit is the 100% mark for the percentage shown by getActorName.
		long context = world.state.ownerInfo.turnLimit.value;
		// Widened to long before multiplying; the score is capped at the game's turn limit, so the
		// value stays within 0..100 for nonnegative scores, e.g. 30 of 120 gives 25.
		long r = 100L * Math.min(score, context) / context;
		return (int) r;
	}

	@Override
	public final String getTypeName() {
		return "GoalBattleRoyaleInfoETC[i18n]: Last man standing in a world which is shrinking.";
	}

	@Override
	public final String getDescription() {
		return "GoalBattleRoyale[i18n]: Battle Royale";
	}

	@Override
	public final String getActorDescription(Actor actor) {
		return GameBase.translate("GoalBattleRoyaleInfoETC[i18n]: Last man standing in a world which is shrinking.");
	}
}
