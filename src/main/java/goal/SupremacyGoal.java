/*
 * Ranks actors without a group in unitScores and boards in groupScores on a scale where 100000
 * means full control; canEnd ends the game when any entry reaches that value or when forced.
 * updateGoal recomputes both lists from weighted unit counts of live actors. Eliminated actors and
 * boards are moved into unitFilter and groupFilter with a fixed score. getWarnings checks
 * commander spawns and brings both ranked lists in line with the world's actors and boards, and
 * getActorValue turns a score into a percentage.
 */
package goal;

import actor.Actor;
import actor.Board;
import app.collect.ObjectSet;
import app.collect.RankedList;
import galvorio.VectorPath;
import game.GameState;
import game.Scenario;
import app.math.MathUtil;
import research.model.Focus;
import spawn.FactionSpawn;
import spawn.SpawnTable;
import app.ui13.GameBase;

public final class SupremacyGoal extends Goal
{
	public static final ObjectCodec type = new ObjectCodec(12);
	public static final GoalType typeInfo = new GoalType(11);
	public ObjectSet unitFilter;
	public ObjectSet groupFilter;
	public RankedList groupScores;
	public RankedList unitScores;

	@Override
	public final boolean canEnd(boolean force) {
		if(force) {
			return true;
		}

		for(int i = 0; i < this.unitScores.list.size; ++i) {
			if(this.unitScores.rankAt(i) >= 100000) {
				return true;
			}
		}

		for(int i = 0; i < this.groupScores.list.size; ++i) {
			if(this.groupScores.rankAt(i) >= 100000) {
				return true;
			}
		}

		return false;
	}

	@Override
	public final String getActorName(Actor actor, int value) {
		if(actor.hasDeathTime()) {
			return GameBase.translate("DidNotFinishABB[i18n]: DNF");
		}

		StringBuilder builder = new StringBuilder();
		builder.append(this.getActorValue(actor, value));
		builder.append("%");
		return builder.toString();
	}

	@Override
	public final boolean isOver() {
		return true;
	}

	@Override
	public final int getActorValue(Actor actor, int value) {
		// Divides by 1000 and clamps, so 54347 shows as 54 percent.
		return MathUtil.clamp(value / 1000, 0, 100);
	}

	@Override
	public final String getDescription() {
		return "GoalSupremacy[i18n]: Supremacy";
	}

	@Override
	public final String getTypeName() {
		return "GoalSupremacyDescETC[i18n]: Control the map for victory.";
	}

	@Override
	public final String getActorDescription(Actor actor) {
		return GameBase.translate("GoalSupremacyDescETC[i18n]: Control the map for victory.");
	}

	@Override
	public final int scoreActor(Actor actor, boolean timed) {
		return this.unitScores.rankOf(actor);
	}

	@Override
	public final int getTeamScore(Board board, boolean timed) {
		return this.groupScores.rankOf(board);
	}

	@Override
	public final GoalType getType() {
		return SupremacyGoal.typeInfo;
	}

	@Override
	public final void addWarnings(Actor actor, VectorPath warnings) {
		warnings.addRecord(new DestroyMostStat(this, actor));
	}

	@Override
	public final VectorPath getWarnings(String name) {
		VectorPath warnings = new VectorPath('\0', 2);
		int missing = 0;
		for(int i = 0; i < this.world.getActorCount(); ++i) {
			Actor actor = this.world.getActor(i);
			// Each autoSpawn actor with no targetKey needs a spawn with a commander for every
			// scenario trait. The break reports each such actor only once, and the flag adds one
			// closing hint.
			if((actor.autoSpawn) && (actor.targetKey == 0L)) {
				SpawnTable spawnTable = actor.stance;
				Scenario scenario = this.world.board;
				for(int j = 0; j < scenario.traits.list.size; ++j) {
					FactionSpawn spawn = (FactionSpawn)spawnTable.spawnsByPiece.order.get(((Focus)scenario.traits.get(j)));
					if((spawn == null) || (spawn.commander == null)) {
						warnings.addFormatted("GoalSetupInvalidSupremacyETC[i18n]: {0} is not properly setup: {1} has commando unit missing.", name, actor);
						missing = 1;
						break;
					}
				}
			}
		}

		if(missing != 0) {
			warnings.addFormatted("GoalSetupInvalidSupremacyAnnihilationETC[i18n]: {0} is not properly setup: switch the goal to \"Annihilation\" if you don't want to utilize commando units.", name);
		}

		for(int i = 0; i < this.world.getActorCount(); ++i) {
			Actor actor = this.world.getActor(i);
			if(actor.group == null) {
				if(!this.unitScores.index.contains(actor)) {
					this.unitScores.setCount(actor, 0);
				}

				continue;
			}

			this.unitScores.remove(actor);
		}

		// Backwards so removeAt keeps pending indices valid; entries whose actor is gone by def.id
		// or now has a group are dropped.
		for(int i = this.unitScores.list.size - 1; i >= 0; --i) {
			Actor actor = (Actor)this.unitScores.list.get(i);
			if((actor == null) || (this.world.findActor(actor.def.id) == null) || (actor.group != null)) {
				this.unitScores.removeAt(i);
			}
		}

		for(int i = 0; i < this.world.getBoardCount(); ++i) {
			Board board = this.world.getBoard(i);
			if(!this.groupScores.index.contains(board)) {
				this.groupScores.setCount(board, 0);
			}
		}

		for(int i = this.groupScores.list.size - 1; i >= 0; --i) {
			Board board = (Board)this.groupScores.list.get(i);
			if((board == null) || (this.world.getBoard(board.def.id) == null)) {
				this.groupScores.removeAt(i);
			}
		}

		return warnings;
	}

	@Override
	public final int getGoalCount() {
		return 0;
	}

	@Override
	public final void updateGoal() {
		// Number of entities frozen before this pass. Each newly eliminated actor or board gets it
		// as a fixed score, so later eliminations rank above earlier ones and those eliminated in
		// the same pass tie.
		int start = this.unitFilter.list.size + this.groupFilter.list.size;
		for(int i = 0; i < this.world.getActorCount(); ++i) {
			Actor actor = this.world.getActor(i);
			if((actor.hasDeathTime()) && (actor.group == null) && (!this.unitFilter.index.contains(actor))) {
				this.unitFilter.addIfAbsent(actor);
				this.unitScores.setCount(actor, start);
			}
		}

		for(int i = 0; i < this.world.getBoardCount(); ++i) {
			Board board = this.world.getBoard(i);
			if((board.isDefeated()) && (!this.groupFilter.index.contains(board))) {
				this.groupFilter.addIfAbsent(board);
				this.groupScores.setCount(board, start);
			}
		}

		// The share needed for full control drops over time, but never below 92 percent.
		GameState state = this.world.state;
		int rate = (int)state.ownerInfo.span;
		// For example, span 10 after 12000 turns gives 100 - 2 = 98, and the floor is reached once
		// the subtracted term passes 8.
		int percent = 100 - ((int)(state.owner.turns * rate / 60000L));
		int[] table = MathUtil.table;
		if(92 >= percent) {
			percent = 92;
		}

		// Added to every live score, so live entries sit at or above the filter count while frozen
		// entries stay at or below the count they were frozen with.
		int offset = this.unitFilter.list.size + this.groupFilter.list.size;
		int plainTotal = 0;
		int debuffTotal = 0;
		int targetedTotal = 0;
		for(int i = 0; i < this.world.getActorCount(); ++i) {
			Actor actor = this.world.getActor(i);
			if(actor.movement.isAlive()) {
				plainTotal += actor.plainCount;
				debuffTotal += actor.debuffCount;
				targetedTotal += actor.targetKey > 0L ? 1 : 0;
			}
		}

		// The total adds 1 only once while each actor's own weight adds 1, and debuffs weigh 7 and
		// a targetKey 25.
		int plainWeight = plainTotal + 1;
		int debuffWeight = debuffTotal * 7;
		int targetedWeight = targetedTotal * 25;
		int i = 0;
		while(true) {
			int actorCount = this.world.getActorCount();
			int score = 100000;
			if(i >= actorCount) {
				break;
			}

			Actor actor = this.world.getActor(i);
			if((actor.movement.isAlive()) && (actor.group == null)) {
				// For example, a total plain count of 9 gives weight 10, and an actor with
				// plainCount 4 and nothing else gets 5 * 100000 / 10 = 50000, then 54347 at 92
				// percent, plus the offset; anything above 100000 is capped.
				int value = (actor.plainCount + 1 + actor.debuffCount * 7 + (actor.targetKey > 0L ? 1 : 0) * 25) * 100000 / (plainWeight + debuffWeight + targetedWeight) * 100 / percent + offset;
				if(value <= 100000) {
					score = value;
				}

				this.unitScores.setCount(actor, score);
			}

			++i;
		}

		for(int j = 0; j < this.world.getBoardCount(); ++j) {
			Board board = this.world.getBoard(j);
			if((board.memberCount() > 0) && (!this.groupFilter.index.contains(board))) {
				Actor[] members = board.members;
				int users = 0;
				for(Actor member : members) {
					if(member.hasUser()) {
						++users;
					}
				}

				int share;
				// A board with any member that has a user gets a share of 0 unless the board is
				// blocked; other boards use countA, countB and their targeted members with the
				// same weights.
				if((users > 0) && (!board.isBlocked())) {
					share = 0;
				}
				else {
					int plain = board.countA() + 1;
					int debuff = board.countB() * 7;
					Actor[] boardMembers = board.members;
					int targeted = 0;
					for(Actor member : boardMembers) {
						targeted = (member.targetKey > 0L ? 1 : 0) + targeted;
					}

					share = (plain + debuff + targeted * 25) * 100000 / (plainWeight + debuffWeight + targetedWeight);
				}

				int score = share * 100 / percent + offset;
				if(score > 100000) {
					score = 100000;
				}

				this.groupScores.setCount(board, score);
			}
		}
	}

	@Override
	public final void onSpawn(Board board) {
		// The board leaves the ranking and is filtered, so updateGoal stops scoring it, though
		// getWarnings adds it back at 0.
		this.groupScores.remove(board);
		this.groupFilter.add(board);
	}

	@Override
	public final void removeActor(Actor actor) {
		super.removeActor(actor);
		// Likewise the actor leaves unitScores and joins unitFilter.
		this.unitScores.remove(actor);
		this.unitFilter.add(actor);
	}
}
