/*
 * Runs a rescue objective over three sets: dropTroops holds drop-point pieces, rescueTroops holds
 * the pieces to bring there, and captives holds the actors on the rescuing side. getWarnings
 * rebuilds captives from the mount-bay units of the rescue troops, and removeActor adds to it. The
 * setup callbacks fill the two piece sets and keep requiredCount at the rescue troop count.
 * updateGoal drops rescue troops that leave the world's piece set or stop being safe, and
 * countRescued measures progress. Scoring, descriptions and ending all test membership in
 * captives, so until getWarnings has run, only removeActor puts actors there.
 */
package goal;

import actor.Actor;
import actor.Board;
import app.arena.MapGrid;
import app.collect.LongHashSet;
import app.collect.ObjectSet;
import galvorio.VectorPath;
import app.codec.Vec3i;
import app.math.MathUtil;
import app.model5.Piece;
import app.ui13.GameBase;
import app.combat.HitProfile;
import app.combat.MountBay;

public final class RescueGoal extends Goal
{
	public static final ObjectCodec rescueKind = new ObjectCodec(11);
	public static final GoalType type = new GoalType(10);
	public ObjectSet dropTroops;
	public ObjectSet captives;
	public ObjectSet rescueTroops;
	/**
	 * Number of troops to rescue. It is set to the rescue troop count when troops are registered
	 * and is not lowered when updateGoal removes them, so a count below it means a troop was lost.
	 */
	public int requiredCount;
	/**
	 * Only written by onPause and read back by isRunning.
	 */
	public boolean active;

	@Override
	public final void removeActor(Actor actor) {
		super.removeActor(actor);
		this.captives.add(actor);
	}

	@Override
	public final boolean accepts(Actor actor) {
		return actor == null || this.captives.index.contains(actor);
	}

	@Override
	public final void onUnitKilled(Piece piece) {
		// Registers the piece in both sets; requiredCount follows the rescue count only while the
		// world state has no owner.
		this.rescueTroops.add(piece);
		if(!this.world.state.hasOwner()) {
			this.requiredCount = this.rescueTroops.list.size;
		}

		this.dropTroops.add(piece);
	}

	@Override
	public final void onUnitAdded(Piece piece, boolean added) {
		if(added) {
			// The contains check with addIfAbsent keeps a re-added piece from being listed twice;
			// the non-added path below uses plain add instead.
			if(!this.dropTroops.index.contains(piece)) {
				this.dropTroops.addIfAbsent(piece);
			}
			return;
		}

		this.dropTroops.add(piece);
	}

	@Override
	public final void onUnitRemoved(Piece piece, boolean added) {
		if(added) {
			if(!this.rescueTroops.index.contains(piece)) {
				this.rescueTroops.addIfAbsent(piece);
			}
		}
		else {
			this.rescueTroops.add(piece);
		}

		// Resynced on every call, whichever branch ran.
		this.requiredCount = this.rescueTroops.list.size;
	}

	@Override
	public final boolean isInside(Piece piece) {
		return this.dropTroops.index.contains(piece);
	}

	@Override
	public final boolean isDefender(Piece piece) {
		return this.rescueTroops.index.contains(piece);
	}

	@Override
	public final String getActorName(Actor actor, int value) {
		if(value < 0) {
			return GameBase.translate("DidNotFinishABB[i18n]: DNF");
		}

		StringBuilder builder = new StringBuilder();
		builder.append(value);
		builder.append("/");
		builder.append(this.requiredCount);
		return builder.toString();
	}

	@Override
	public final boolean canEnd(boolean force) {
		int count = this.world.getActorCount();
		for(int i = 0; i < count; ++i) {
			Actor actor = this.world.getActor(i);
			if((actor.removed) && (this.captives.index.contains(actor))) {
				return true;
			}
		}

		// Fewer troops than required means updateGoal has pruned at least one, for example 2 left
		// of 3, and the game may end; otherwise it ends once countRescued reaches requiredCount.
		if(this.rescueTroops.list.size < this.requiredCount) {
			return true;
		}

		return this.countRescued() >= this.requiredCount;
	}

	@Override
	public final String getDescription() {
		return "GoalRescue[i18n]: Rescue";
	}

	@Override
	public final String getTypeName() {
		return "GoalRescueInfoETC[i18n]: Rescue or hold captive.";
	}

	@Override
	public final String getActorDescription(Actor actor) {
		if(actor == null) {
			return GameBase.translate("GoalRescueInfoETC[i18n]: Rescue or hold captive.");
		}
		else {
			return !this.captives.index.contains(actor) ? GameBase.translate("GoalRescueDescRetainETC[i18n]: Keep troops captive or eliminate them if possible.") : GameBase.translate("GoalRescueDescObtainETC[i18n]: Rescue your troops and move them to the target.");
		}
	}

	@Override
	public final boolean isOver() {
		return false;
	}

	@Override
	public final boolean isCapturable(Piece piece) {
		// A drop piece qualifies only when it is not captive or its carrier's bay is reachable, is
		// not an active piece flagged ragSpawn or ragCrate, and has no movement.
		if((!piece.captive) || (piece.carrier.bay.reachable)) {
			if(piece.active && ((piece.validator.ragSpawn) || (piece.validator.ragCrate))) {
				return false;
			}

			if(!piece.hasMovement) {
				return true;
			}
		}

		return false;
	}

	@Override
	public final boolean isDroppable(Piece piece) {
		// A rescue troop qualifies only when it is active, ready and mobile with hasTelRelay()
		// true, and is mounted on a unit that is active, mobile and carries it. That unit also
		// needs an enabled hit profile with an empty non-null seeObjects array, and a bay guard
		// with no mntDrive, no mntFight and no mntSupply.
		if((piece.active) && (piece.mountBay.hasTelRelay()) && (piece.ready) && (piece.hasMovement)) {
			Piece mounted = piece.orders.mountedUnit;
			if((mounted != null) && (piece.orders.mountState >= 1) && (mounted.active) && (mounted.mountBay.hasOwnLoad(piece)) && (mounted.hasMovement)) {
				HitProfile profile = mounted.hitProfile;
				if((profile.enabled) && ((profile.seeObjects != null) && (profile.seeObjects.length == 0))) {
					MountBay mountBay = mounted.mountBay;
					if(mountBay.bayGuard) {
						if(mountBay.mntDrive > 0) {
							return false;
						}

						if(mountBay.mntFight > 0) {
							return false;
						}

						if(!mountBay.mntSupply) {
							return true;
						}
					}
				}
			}
		}

		return false;
	}

	@Override
	public final int getSpawnCount() {
		return this.dropTroops.list.size;
	}

	@Override
	public final Piece getUnitAt(int index) {
		return ((Piece)this.dropTroops.list.get(index));
	}

	@Override
	public final Piece getActorAt(int index) {
		return ((Piece)this.rescueTroops.list.get(index));
	}

	@Override
	public final int getActorCount() {
		return this.rescueTroops.list.size;
	}

	@Override
	public final int getGoalCount() {
		return Integer.MIN_VALUE;
	}

	@Override
	public final int getActorValue(Actor actor, int value) {
		int[] table = MathUtil.table;
		// Percentage of required troops, for example 3 of 4 gives 75; negative values count as 0.
		return (value <= 0 ? 0 : value) * 100 / this.requiredCount;
	}

	@Override
	public final GoalType getType() {
		return RescueGoal.type;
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
		long time;
		if(!actor.hasDeathTime()) {
			// Actors outside captives are the holding side and score the number of troops still
			// missing, for example 3 when 4 are required and 1 is rescued, falling to 0 once all
			// are rescued.
			if(!this.captives.index.contains(actor)) {
				int rescued = this.countRescued();
				int required = this.requiredCount;
				if(rescued < required) {
					return required - rescued;
				}

				return 0;
			}

			// For the rescuing side, a lost troop scores 0. Otherwise the untimed score is the
			// rescued count, and the timed score sits near Integer.MIN_VALUE, offset by the
			// owner's turn count in the same way as a death time.
			if(this.rescueTroops.list.size < this.requiredCount) {
				return 0;
			}

			if(!timed) {
				return this.countRescued();
			}

			time = this.world.state.owner.turns;
		}
		else {
			time = actor.deathTime;
		}

		return Integer.MIN_VALUE + ((int)time);
	}

	// A troop counts as rescued when it stands on the ground level within reach of a drop point.
	public final int countRescued() {
		MapGrid grid = this.world.grid;
		int i = 0;
		int rescued = 0;
		while(true) {
			if(i >= this.rescueTroops.list.size) {
				return rescued;
			}

			// Only troops on level zero can count, and the break after the increment counts each
			// troop at most once.
			Vec3i pos = ((Piece)this.rescueTroops.list.get(i)).placed.position;
			if(pos.zPos == 0) {
				int j = 0;
				while(j < this.dropTroops.list.size) {
					Piece drop = (Piece)this.dropTroops.list.get(j);
					// A troop standing on a captive drop counts at once; otherwise its squared
					// planar distance must be within the drop's maxRange, floored at Vec3i.unitSq.
					if((!drop.captive) || (grid.getUnitAtPos(pos) != drop)) {
						long distance = pos.planarDistSqTo(drop.placed.position);
						long range = Vec3i.unitSq;
						long maxRange = drop.stats.maxRange;
						if(range < maxRange) {
							range = maxRange;
						}

						if(distance > range) {
							++j;
							continue;
						}
					}

					++rescued;
					break;
				}
			}

			++i;
		}
	}

	@Override
	public final void addWarnings(Actor actor, VectorPath warnings) {
		if(this.captives.index.contains(actor)) {
			warnings.addRecord(new ObjectiveCounter(this, this.requiredCount));
			return;
		}

		warnings.addRecord(new ObjectiveStat(this, actor));
	}

	@Override
	public final VectorPath getWarnings(String name) {
		VectorPath warnings = new VectorPath('\0', 2);
		if(this.rescueTroops.list.size == 0) {
			warnings.addFormatted("GoalSetupInvalidRescueTroopsETC[i18n]: {0} is not properly setup: rescue troops invalid.", name);
		}

		int i = 0;
		while(i < this.rescueTroops.list.size) {
			if(!this.isDroppable(((Piece)this.rescueTroops.list.get(i)))) {
				warnings.addFormatted("GoalSetupInvalidEscortTroopsETC[i18n]: {0} is not properly setup: rescue troops invalid.", name);
			}

			++i;
		}

		// Captives is rebuilt here from the mount-bay unit of each rescue troop, taking the whole
		// group when the unit has one, and addIfAbsent keeps members unique.
		this.captives.clear();
		for(int j = 0; j < this.rescueTroops.list.size; ++j) {
			Actor unit = ((Piece)this.rescueTroops.list.get(j)).mountBay.unit;
			if(unit.group == null) {
				this.captives.addIfAbsent(unit);
			}
			else {
				for(int k = 0; k < unit.group.members.length; ++k) {
					this.captives.addIfAbsent(unit.group.members[k]);
				}
			}
		}

		if(!this.allMembersIn(this.captives)) {
			warnings.addFormatted("GoalSetupInvalidRescueTroopsETC[i18n]: {0} is not properly setup: rescue troops invalid.", name);
		}

		if(this.dropTroops.list.size == 0) {
			warnings.addFormatted("GoalSetupInvalidRescueDropETC[i18n]: {0} is not properly setup: drop invalid.", name);
		}

		for(int j = 0; j < this.dropTroops.list.size; ++j) {
			if(!this.isCapturable(((Piece)this.dropTroops.list.get(j)))) {
				warnings.addFormatted("GoalSetupInvalidRescueDropETC[i18n]: {0} is not properly setup: drop invalid.", name);
			}
		}

		return warnings;
	}

	@Override
	public final void onPause(boolean paused) {
		this.active = paused;
	}

	@Override
	public final boolean isRunning() {
		return this.active;
	}

	@Override
	public final void updateGoal() {
		// Walks backwards so removeAt does not shift entries still to be visited; a troop stays
		// only if it is non-null, its stackPlot is in the world piece set and its model is safe.
		for(int i = this.rescueTroops.list.size - 1; i >= 0; --i) {
			Piece piece = ((Piece)this.rescueTroops.list.get(i));
			if((piece != null) && (((LongHashSet)this.world.pieceSet.secondary).contains(piece.stackPlot)) && (piece.model.isSafe())) {
				continue;
			}

			this.rescueTroops.removeAt(i);
		}
	}
}
