/*
 * Keeps per-actor and per-board domination scores for an annihilation goal, in thousandths of a
 * percent. getWarnings brings both score lists in line with the world: ungrouped actors and every
 * board are added at 0, and entries that have gone stale are dropped. updateGoal freezes a score
 * for each unit or group newly eliminated and recomputes the living scores from plainCount and
 * debuffCount totals, capped at 100000. canEnd, scoreActor, getTeamScore, getActorValue and
 * DominationEnemiesStat all read these lists. mode is 3 while active and 2 while inactive; mode 3
 * counts as complete and drops the time divisor.
 */
package goal;

import actor.Actor;
import actor.Board;
import app.collect.ObjectSet;
import app.collect.RankedList;
import app.ui13.GameBase;
import galvorio.VectorPath;
import game.GameState;
import app.math.MathUtil;

public final class AnnihilationGoal extends Goal {
	public final static GoalType ANNIHILATION_TYPE = new GoalType(0);
	public final static GoalType ANNIHILATION_PLUS_TYPE = new GoalType(1);
	public final static ObjectCodec BOTH_TYPE = new ObjectCodec(2);
	/**
	 * Set by create and onActiveChanged; 3 makes isComplete true, and getType returns the base
	 * type only for 2.
	 */
	public byte               mode;
	/**
	 * Ungrouped actors mapped to their scores; grouped actors are scored through groupScores
	 * instead.
	 */
	public RankedList unitScores;
	public RankedList groupScores;
	/**
	 * Actors already recorded as eliminated; membership stops updateGoal from overwriting their
	 * frozen score on later passes.
	 */
	public ObjectSet  unitOwnership;
	public ObjectSet  groupOwnership;
	
	public static AnnihilationGoal create(byte mode) {
		AnnihilationGoal goal;
		goal = new AnnihilationGoal();
		goal.mode = mode;
		goal.unitScores    = new RankedList(8);
		goal.groupScores   = new RankedList(8);
		goal.unitOwnership = new ObjectSet(8);
		goal.groupOwnership = new ObjectSet(8);
		return goal;
	}
	
	@Override
	public final boolean isComplete() {
		return mode == 3;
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
		// A complete goal never ends early on scores; only a forced end closes it.
		if (isComplete()) {
			return false;
		}
		// Scores are percentages scaled by 1000, so 100000 means full domination.
		for (int i = 0; i < unitScores.list.size; i++) {
			if (unitScores.rankAt(i) >= 100000) {
				return true;
			}
		}
		for (int i = 0; i < groupScores.list.size; i++) {
			if (groupScores.rankAt(i) >= 100000) {
				return true;
			}
		}
		return false;
	}
	
	@Override
	public final void onActiveChanged(boolean active) {
		mode = active ? (byte) 3 : (byte) 2;
	}
	
	@Override
	public final int scoreActor(Actor actor, boolean dead) {
		return unitScores.rankOf(actor);
	}
	
	@Override
	public final int getTeamScore(Board group, boolean dead) {
		return groupScores.rankOf(group);
	}
	
	@Override
	public final int getGoalCount() {
		return 0;
	}
	
	@Override
	public final void addWarnings(Actor unit, VectorPath record) {
		record.addRecord(new DominationEnemiesStat(this, unit));
	}
	
	@Override
	public final String getActorName(Actor actor, int result) {
		// Actors with a death time show DNF instead of a percentage.
		if (actor.hasDeathTime()) {
			return GameBase.translate("DidNotFinishABB[i18n]: DNF");
		}
		return getActorValue(actor, result) + "%";
	}
	
	@Override
	public final VectorPath getWarnings(String custom) {
		// The returned path is always empty; the method's work is syncing the score lists.
		VectorPath result = new VectorPath((char) 0, 2);
		for (int i = 0; i < world.actorCount(); i++) {
			Actor actor = world.actorAt(i);
			// Grouped actors are removed here because their score is carried by their board.
			if (actor.group == null) {
				if (!unitScores.index.contains(actor)) {
					unitScores.setCount(actor, 0);
				}
			} else {
				unitScores.remove(actor);
			}
		}
		// Walks backwards so removeAt does not shift entries not yet visited.
		for (int i = unitScores.list.size - 1; i >= 0; i--) {
			Actor actor = (Actor) unitScores.list.get(i);
			// Drops actors the world no longer finds by id and actors that have since joined a
			// group.
			if (actor == null || world.findActor(actor.def.id) == null || actor.group != null) {
				unitScores.removeAt(i);
			}
		}
		for (int i = 0; i < world.boardCount(); i++) {
			Board group = world.getBoard(i);
			if (!groupScores.index.contains(group)) {
				groupScores.setCount(group, 0);
			}
		}
		// Same backward sweep for boards, dropping any the world no longer returns by id.
		for (int i = groupScores.list.size - 1; i >= 0; i--) {
			Board group = (Board) groupScores.list.get(i);
			if (group == null || world.getBoard(group.def.id) == null) {
				groupScores.removeAt(i);
			}
		}
		return result;
	}
	
	@Override
	public final void removeActor(Actor actor) {
		super.removeActor(actor);
		unitScores.remove(actor);
		unitOwnership.remove(actor);
	}
	
	@Override
	public final void onSpawn(Board group) {
		// Clears the board's score and elimination record, so it is scored from scratch on the
		// next passes.
		groupScores.remove(group);
		groupOwnership.remove(group);
	}
	
	@Override
	public final void updateGoal() {
		int i;
		int rank;
		int timeRank;
		int uid = 0;
		int aid = 0;
		// Eliminated units and groups keep the score of their elimination order.
		rank = unitOwnership.list.size + groupOwnership.list.size;
		for (i = 0; i < world.actorCount(); i++) {
			Actor actor = world.actorAt(i);
			if (actor.hasDeathTime() && actor.group == null && !unitOwnership.index.has(actor)) {
				unitOwnership.add(actor);
				unitScores.setCount(actor, rank);
			}
		}
		for (i = 0; i < world.boardCount(); i++) {
			Board group = world.getBoard(i);
			if (group.isDefeated() && !groupOwnership.index.has(group)) {
				groupOwnership.add(group);
				groupScores.setCount(group, rank);
			}
		}
		GameState game = world.state;
		// Divisor for the plain mode, shrinking over time but never below 92.
		int time = 100 - (int) (game.owner.turns * (int) game.ownerInfo.span / 60000L);
		time = Math.max(92, time);
		// Recounted to include this pass's eliminations; it is added to every living score as an
		// offset.
		rank = unitOwnership.list.size + groupOwnership.list.size;
		// The totals include grouped actors, so every playable actor shares one denominator.
		for (i = 0; i < world.actorCount(); i++) {
			Actor actor = world.actorAt(i);
			if (actor.state.isPlayable()) {
				uid += actor.plainCount;
				aid += actor.debuffCount;
			}
		}
		// Adding 1 keeps the divisor at least 1 when the counts are nonnegative. Example: totals
		// of plain 9 and debuff 2 give 10 + 14 = 24; an actor with plain 3 and debuff 1 gets
		// 11*100000/24 = 45833, then 45833*100/95 = 48245 when time is 95.
		uid += 1;
		aid *= 7;
		boolean complete = isComplete();
		for (i = 0; i < world.actorCount(); i++) {
			Actor actor = world.actorAt(i);
			if (actor.state.isPlayable() && actor.group == null) {
				timeRank = (actor.plainCount + 1 + actor.debuffCount * 7) * 100000 / (uid + aid);
				if (!complete) {
					timeRank = timeRank * 100 / time;
				}
				timeRank += rank;
				// The offset can push a score past full domination, so the sum is capped at
				// 100000.
				timeRank = Math.min(timeRank, 100000);
				unitScores.setCount(actor, timeRank);
			}
		}
		for (i = 0; i < world.boardCount(); i++) {
			Board group = world.getBoard(i);
			if (group.memberCount() > 0 && !groupOwnership.index.has(group)) {
				int x = 0;
				// Counts members that have a user attached.
				for (Actor actor : group.members) {if (actor.hasUser()) x++;}
				// A group with user members that is not ready gets only the rank offset.
				if (x > 0 && !group.isReady()) {
					timeRank = 0;
				} else {
					timeRank = (group.rawCount() + 1 + group.weight() * 7) * 100000 / (uid + aid);
					if (!complete) {
						timeRank = timeRank * 100 / time;
					}
				}
				timeRank += rank;
				timeRank = Math.min(timeRank, 100000);
				groupScores.setCount(group, timeRank);
			}
		}
	}
	
	@Override
	public final int getActorValue(Actor actor, int score) {
		// Converts thousandths to whole percent, clamped to 0..100; for example, 48245 becomes 48.
		return MathUtil.clamp(score / 1000, 0, 100);
	}
	
	@Override
	public final GoalType getType() {
		// Only mode 2 yields the base type; 3 and any other value yield the plus type.
		switch (mode) {
			case 2:
				return ANNIHILATION_TYPE;
			case 3:
				return ANNIHILATION_PLUS_TYPE;
			default:
				return ANNIHILATION_PLUS_TYPE;
		}
	}
	
	@Override
	public final String getDescription() {
		return "GoalAnnihilationPlusDescETC[i18n]: Eliminate all players for victory.";
	}

	@Override
	public final String getTypeName() {
		return "GoalAnnihilationBothInfoETC[i18n]: Dominate the map for victory.";
	}

	@Override
	public final String getActorDescription(Actor actor) {
		// Maps the type id of getType to a translated description; any id that is not listed falls
		// back to the survival text.
		switch (getType().typeId) {
			case 0:
				return GameBase.translate("GoalAnnihilationBaseDescETC[i18n]: Dominate a large part of the map for victory.");
			case 1:
				return GameBase.translate("GoalAnnihilationPlusDescETC[i18n]: Eliminate all players for victory.");
			case 8:
				return GameBase.translate("GoalKingOfTheHillInfoETC[i18n]: Capture and hold the objective for victory.");
			case 6:
				return GameBase.translate("GoalEnforcerInfoETC[i18n]: Destroy the marked objectives.");
			case 7:
				return GameBase.translate("GoalEscortInfoETC[i18n]: Guide or halt the convoy.");
			case 10:
				return GameBase.translate("GoalRescueInfoETC[i18n]: Rescue or hold captive.");
			case 5:
				return GameBase.translate("GoalCaptureTheFlagInfoETC[i18n]: Capture the flag for victory.");
			case 4:
				return GameBase.translate("GoalCaptureAndHoldInfoETC[i18n]: Capture and hold the all the objectives for victory.");
			case 2:
				return GameBase.translate("GoalArenaBattleInfoETC[i18n]: Destroy the most troops to claim victory.");
			case 3:
				return GameBase.translate("GoalBattleRoyaleInfoETC[i18n]: Last man standing in a world which is shrinking.");
			case 9:
				return GameBase.translate("GoalMissionInfoETC[i18n]: Complete the mission to claim victory.");
			case 11:
				return GameBase.translate("GoalSupremacyDescETC[i18n]: Control the map for victory.");
		}
		return GameBase.translate("GoalSurvivalInfoETC[i18n]: Defend or destroy the objective.");
	}

	@Override
	public final String getName() {
		return "GoalAnnihilationBoth[i18n]: Annihilation";
	}
}
