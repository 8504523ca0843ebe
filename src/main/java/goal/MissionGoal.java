/*
 * Scores a mission from a list of LayoutNode triggers that onMessage appends. A trigger with
 * active set and a level at or above its index completes the mission, and so does the removal of
 * any autoSpawn actor. canEnd also allows an end once no inactive trigger is left below its index.
 * Actors that are autoSpawn, or whose group's makeLayoutNodes() is positive, are scored by
 * counting inactive triggers that have reached their index; all other actors score all or nothing.
 * getTeamScore keeps the best member score.
 */
package goal;

import actor.Actor;
import actor.Board;
import app.collect.ObjectList;
import galvorio.VectorPath;
import app.math.MathUtil;
import app.model3.LayoutNode;
import app.ui13.GameBase;

public final class MissionGoal extends Goal
{
	public static final GoalType type = new GoalType(9);
	/**
	 * Filled only through onMessage; every count and completion check walks it from the end.
	 */
	public ObjectList triggers;

	@Override
	public final void onMessage(LayoutNode node) {
		triggers.insert(node, false);
	}

	@Override
	public final String getActorName(Actor actor, int value) {
		if(value < 0) {
			return GameBase.translate("DidNotFinishABB[i18n]: DNF");
		}
		else if((actor.autoSpawn) || ((actor.group != null) && (actor.group.makeLayoutNodes() > 0))) {
			// Shows progress as value over the number of inactive triggers, for example 2/5.
			StringBuilder builder = new StringBuilder().append(value).append("/");
			return builder.append(this.countRemainingTriggers()).toString();
		}
		else {
			return value != 0 ? GameBase.translate("ReadyABB[i18n]: RDY") : GameBase.translate("DidNotFinishABB[i18n]: DNF");
		}
	}

	@Override
	public final boolean canEnd(boolean force) {
		if(!this.isComplete2()) {
			// Any inactive trigger whose level is still below its index keeps the mission open;
			// with no triggers at all, canEnd is true.
			for(int i = this.triggers.size - 1; i >= 0; --i) {
				LayoutNode node = (LayoutNode)this.triggers.get(i);
				if((!node.active) && (node.level < node.index)) {
					return false;
				}
			}
		}

		return true;
	}

	public final boolean isComplete2() {
		int count = this.world.getActorCount();
		for(int i = 0; i < count; ++i) {
			Actor actor = this.world.getActor(i);
			// Removal of any autoSpawn actor completes the mission at once, before the triggers
			// are looked at.
			if((actor.autoSpawn) && (actor.removed)) {
				return true;
			}
		}

		for(int i = this.triggers.size - 1; i >= 0; --i) {
			LayoutNode node = (LayoutNode)this.triggers.get(i);
			if((node.active) && (node.level >= node.index)) {
				return true;
			}
		}

		return false;
	}

	@Override
	public final boolean isOver() {
		return false;
	}

	@Override
	public final int getActorValue(Actor actor, int value) {
		int[] table = MathUtil.table;
		if(value <= 0) {
			value = 0;
		}

		if((actor.autoSpawn) || ((actor.group != null) && (actor.group.makeLayoutNodes() > 0))) {
			// Percentage of the remaining triggers, for example 2 of 5 gives 40. If no trigger is
			// inactive, the score falls back to all or nothing below.
			int remaining = this.countRemainingTriggers();
			if(remaining > 0) {
				return value * 100 / remaining;
			}
		}

		// Other actors, and any actor when no trigger is inactive, score all or nothing, 0 or 100.
		return value == 0 ? 0 : 100;
	}

	public final int countRemainingTriggers() {
		int count = 0;
		int i = this.triggers.size - 1;
		while(i >= 0) {
			LayoutNode node = (LayoutNode)this.triggers.get(i);
			if(!node.active) {
				++count;
			}

			--i;
		}

		return count;
	}

	@Override
	public final String getDescription() {
		return "GoalMission[i18n]: Mission";
	}

	@Override
	public final String getTypeName() {
		return "GoalMissionInfoETC[i18n]: Complete the mission to claim victory.";
	}

	@Override
	public final String getActorDescription(Actor actor) {
		return GameBase.translate("GoalMissionInfoETC[i18n]: Complete the mission to claim victory.");
	}

	@Override
	public final int getTeamScore(Board board, boolean timed) {
		int best = 0;
		int i = 0;
		while(true) {
			if(i >= board.members.length) {
				return best;
			}

			int score = this.scoreActor(board.members[i], timed);
			int[] table = MathUtil.table;
			if(best < score) {
				best = score;
			}

			++i;
		}
	}

	@Override
	public final int scoreActor(Actor actor, boolean timed) {
		if(actor.hasDeathTime()) {
			// Dead actors get a score near Integer.MIN_VALUE, so they fall below every live score,
			// and for small non-negative death times a later death ranks above an earlier one.
			return Integer.MIN_VALUE + ((int)actor.deathTime);
		}

		int count = 0;
		if((!actor.autoSpawn) && ((actor.group == null) || (actor.group.makeLayoutNodes() <= 0))) {
			// If the mission is incomplete and no inactive trigger is left below its index, such
			// an actor scores 0; if the mission is complete, or still open, it scores
			// Integer.MAX_VALUE.
			if((this.canEnd(true)) && (!this.isComplete2())) {
				return 0;
			}

			return Integer.MAX_VALUE;
		}

		for(int i = this.triggers.size - 1; i >= 0; --i) {
			LayoutNode node = (LayoutNode)this.triggers.get(i);
			if((!node.active) && (node.level >= node.index)) {
				++count;
			}
		}

		return count;
	}

	@Override
	public final int getGoalCount() {
		return Integer.MIN_VALUE;
	}

	@Override
	public final GoalType getType() {
		return MissionGoal.type;
	}

	@Override
	public final void addWarnings(Actor actor, VectorPath warnings) {
	}

	@Override
	public final VectorPath getWarnings(String name) {
		VectorPath warnings = new VectorPath('\0', 2);
		// With no inactive trigger, countRemainingTriggers is 0 and getActorValue falls back to
		// all or nothing.
		if(this.countRemainingTriggers() <= 0) {
			warnings.addFormatted("GoalSetupInvalidMissionTriggersETC[i18n]: {0} is not properly setup: no valid triggers defined.", name);
		}

		if(this.world.getPlayableCount() != 1) {
			warnings.addFormatted("GoalSetupInvalidMissionExactly1PlayableETC[i18n]: {0} is not properly setup: needs to have exactly 1 playable faction.", name);
		}

		return warnings;
	}

	@Override
	public final void updateGoal() {
	}
}
