/*
 * Scores an arena battle by attack counts. Living actors score their attackCount and groups score
 * the sum of their members' counts. Eliminated actors and defeated groups get a death time shifted
 * into the negative range, so they rank below every living one. getActorValue turns a score into a
 * percentage of all attacks in the world. The goal ends only when forced, updateGoal does nothing,
 * and getWarnings returns an empty path.
 */
package goal;

import actor.Actor;
import actor.Board;
import app.ui13.GameBase;
import galvorio.VectorPath;

public final class ArenaBattleGoal extends Goal {
	public final static GoalType ARENA_TYPE = new GoalType(2);

	@Override
	public final GoalType getType() {
		return ARENA_TYPE;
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
		return Integer.MIN_VALUE;
	}

	@Override
	public final void addWarnings(Actor unit, VectorPath record) {
		record.addRecord(new DestroyMostStat(this, unit));
	}

	@Override
	public final String getActorName(Actor actor, int result) {
		// Negative results are shifted death times, so they display as DNF.
		if (result < 0) {
			return GameBase.translate("DidNotFinishABB[i18n]: DNF");
		}
		return String.valueOf(result);
	}

	@Override
	public final VectorPath getWarnings(String custom) {
		return new VectorPath((char) 0, 2);
	}

	@Override
	public final void updateGoal() {
	}

	// Eliminated actors rank below every living one, ordered by their death time.
	@Override
	public final int scoreActor(Actor actor, boolean dead) {
		if (actor.hasDeathTime()) {
			// For example, deathTime 500 becomes Integer.MIN_VALUE + 500, which is far below any
			// attack count.
			return (int) actor.deathTime + Integer.MIN_VALUE;
		}
		return actor.attackCount;
	}

	@Override
	public final int getTeamScore(Board group, boolean dead) {
		int result = 0;
		int rank = 0;
		// Defeated groups take the latest member death time in the shifted range; otherwise the
		// members' attack counts are summed.
		if (group.isDefeated()) {
			rank = Integer.MIN_VALUE;
			for (int i = 0; i < group.members.length; i++) {
				result = (int) group.members[i].deathTime + Integer.MIN_VALUE;
				rank = Math.max(rank, result);
			}
			result = rank;
		} else {
			for (int i = 0; i < group.members.length; i++) {
				result += group.members[i].attackCount;
			}
		}
		return result;
	}

	@Override
	public final int getActorValue(Actor actor, int score) {
		int result = 0;
		// The denominator is the attack total over every actor in the world. Nonpositive scores
		// count as 0, so 30 out of 120 gives 25 and -5 gives 0.
		for (int i = 0; i < world.actorCount(); i++) result += world.actorAt(i).attackCount;
		if (result > 0) {
			score = (score <= 0) ? 0 : score;
			return 100 * score / result;
		}
		return 0;
	}

	@Override
	public final String getTypeName() {
		return "GoalArenaBattleInfoETC[i18n]: Destroy the most troops to claim victory.";
	}

	@Override
	public final String getDescription() {
		return "GoalArenaBattle[i18n]: Arena Battle";
	}

	@Override
	public final String getActorDescription(Actor actor) {
		return GameBase.translate("GoalArenaBattleInfoETC[i18n]: Destroy the most troops to claim victory.");
	}
}
