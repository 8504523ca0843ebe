package goal;

import actor.Actor;
import actor.Board;
import app.arena.MapGrid;
import app.arena.SpawnEntry;
import app.codec.Zone;
import app.collect.Buffer2;
import app.collect.ObjectList;
import app.collect.ObjectSet;
import galvorio.VectorPath;
import app.behavior.ForwardingHandle;
import app.math.MathUtil;
import app.model3.LayoutNode;
import app.model5.Piece;
import app.model5.PieceKind;
import app.timecontrol.ClockSettings;
import app.timecontrol.TurnLimit;
import app.timecontrol.TurnTracker;
import app.ui13.GameBase;
import game.AlertLevel;
import game.AlertRecord;
import game.EventKind;
import game.GameState;
import game.ObjectPool;
import game.mission.World;
import game2.ActorStatus;

public abstract class Goal {
	public static final ObjectCodec DEFAULT = new ObjectCodec(1);
	public World world;
	public TurnLimit duration;
	public TargetTracker scheduler;
	public Actor actor;
	/** When the goal was finished; null while it runs. A finished goal shows ready or not finished. */
	public app.time.DateTime finish;

	public boolean isSpecialGoal() {
		return false;
	}

	public void onPause(boolean paused) {}

	public void onActiveChanged(boolean active) {}

	public boolean accepts(Actor unit) {
		return false;
	}

	public CharSequence getActorLabel(Actor unit, int sub) {
		return getActorName(unit, sub);
	}

	public final void shrinkArena(int phase) {
		if (this instanceof BattleRoyaleGoal) {
			World current = world;
			ObjectPool pool = current.pool;
			GameState state = current.state;
			MapGrid grid = current.grid;
			int width = grid.width;
			int height = grid.height;
			Buffer2 removed = pool.obtainBuffer();
			if (state.owner != null) {
				int radius = getShrinkRadius();
				int radiusSq = radius * radius;
				int centerX = width / 2;
				int centerY = height / 2;
				boolean shrunk = false;

				for(int y = 0; y < height; ++y) {
					int dy = centerY - y;
					int dySq = dy * dy;

					for(int x = 0; x < width; ++x) {
						int dx = centerX - x;
						if (dx * dx + dySq >= radiusSq) {
							SpawnEntry cell = grid.getCell(x, y);
							if (!cell.active) {
								cell.active = true;
								Piece center = cell.centerObject;
								if (center != null) {
									removed.add(center.id);
								}

								shrunk = true;
							}
						}
					}
				}

				if (shrunk) {
					World target = world;
					AlertRecord alert = AlertRecord.createDefault();
					AlertLevel level = AlertLevel.BASE;
					String text = GameBase.translate("ArenaShrinking[i18n]: Arena Shrinking");
					alert.level = level;
					alert.text = text;
					alert.kind = EventKind.DOOM;
					target.addMessage(alert);
				}
			}

			if (phase == 2) {
				ObjectList pieces = world.getPieceList(PieceKind.MOV);

				for(int i = pieces.size - 1; i >= 0; --i) {
					Piece piece = (Piece) pieces.items[i];
					if ((!piece.hasUnit || piece.placed.position.zPos <= 0) && (!piece.hasHitProfile || piece.combatant.hp >= 2000)) {
						SpawnEntry cell = grid.getCellAt(piece.placed.position);
						if (cell != null && cell.active) {
							world.removeUnit(piece);
						}
					}
				}
			}

			ObjectList objects = (ObjectList) world.pieceSet.primary;

			for(int i = objects.size - 1; i >= 0; --i) {
				Piece piece = (Piece) objects.items[i];
				if ((!piece.hasValidator || !piece.validator.indestructible) && (!piece.hasUnit || !piece.unit.invulnerable)) {
					SpawnEntry cell = grid.getCellAt(piece.placed.position);
					if (cell != null && cell.active) {
						removed.add(piece.id);
					}
				}
			}

			for(int i = removed.size - 1; i >= 0; --i) {
				Piece piece = world.findPiece(removed.get(i));
				if (piece != null) {
					SpawnEntry cell = grid.getCellAt(piece.placed.position);
					cell.active = false;
					ForwardingHandle handle = piece.placed;
					World target = world;
					Zone[] zones = ((Piece) handle.delegate).template.zones;

					for(Zone zone : zones) {
						target.applyEffect(phase, zone, (Piece) handle.delegate);
					}

					cell.active = true;
					world.addPiece(piece, true);
				}
			}

			pool.releaseBuffer(removed);
		}

		updateGoal();
		if (world.state.owner == null || !world.state.owner.isOver()) {
			TargetTracker tracker = scheduler;
			tracker.updateRanks(tracker.entries, false);
		}

	}

	public Piece getUnitAt(int index) {
		return null;
	}

	public int getSpawnCount() {
		return 0;
	}

	public Flag getFlagAt(int index) {
		return null;
	}

	public int getFlagCount() {
		return 0;
	}

	public Piece getActorAt(int index) {
		return null;
	}

	public int getActorCount() {
		return 0;
	}

	public String getName() {
		return null;
	}

	public abstract boolean isOver();

	public abstract void updateGoal();

	public abstract int scoreActor(Actor unit, boolean forAi);

	public abstract int getTeamScore(Board board, boolean forAi);

	public abstract int getGoalCount();

	public abstract boolean canEnd(boolean flag);

	public abstract String getActorDescription(Actor unit);

	public abstract int getActorValue(Actor unit, int sub);

	public abstract String getTypeName();

	public abstract GoalType getType();

	public abstract VectorPath getWarnings(String goalName);

	public abstract void addWarnings(Actor unit, VectorPath warnings);

	public abstract String getDescription();

	public boolean isCapturable(Piece piece) {
		return false;
	}

	public boolean isDroppable(Piece piece) {
		return false;
	}

	/** Whether the goal plays its '+' variant; goals without one never do. */
	public boolean isComplete() {
		return false;
	}

	public boolean isTimedGoal() {
		return this instanceof BattleRoyaleGoal;
	}

	public void onMessage(LayoutNode node) {}

	public void removeActor(Actor unit) {
		TargetTracker tracker = scheduler;
		int index = tracker.entries.size - 1;

		while(true) {
			if (index < 0) {
				return;
			}

			if (unit.equals(((TargetEntry) tracker.entries.get(index)).target)) {
				tracker.entries.removeAt(index);
			}

			--index;
		}
	}

	public void onSpawn(Board board) {
	}

	public void onUnitAdded(Piece piece, boolean flag) {}

	/** Marks or unmarks the piece as a drop zone, for goals that have them. */
	public void setDropZone(Piece piece, boolean flag) {}

	public void onUnitRemoved(Piece piece, boolean flag) {}

	public void onUnitKilled(Piece piece) {}

	public void onUnitDeath(Piece piece) {}

	public boolean isInside(Piece piece) {
		return false;
	}

	/** The arena radius, shrinking from half the map diagonal to zero over the duration. */
	public final int getShrinkRadius() {
		World current = world;
		TurnTracker turns = current.state.owner;
		if (turns != null) {
			MapGrid grid = current.grid;
			int width = grid.width;
			int height = grid.height;
			long elapsed = turns.elapsed.millis;
			long limit = getDurationLimit().value;
			return (int) ((limit - elapsed) * (MathUtil.sqrt(height * height + width * width) / 2) / limit);
		} else return Integer.MAX_VALUE;
	}

	public boolean isAttacker(Piece piece) {
		return false;
	}

	public boolean isDefender(Piece piece) {
		return false;
	}

	public boolean isRunning() {
		return false;
	}

	public abstract String getActorName(Actor unit, int sub);

	/** The real duration. If nothing was defined it depends on the parent values. */
	public final TurnLimit getDurationLimit() {
		TurnLimit limit = duration;
		return limit != null ? limit : world.state.ownerInfo.turnLimit;
	}

	/**
	 * Validates the setup of the world and collects the warnings.
	 * <p>
	 *
	 * @param goalName The name of the goal used in the warnings.
	 */
	public final VectorPath validate(String goalName) {
		VectorPath warnings = new VectorPath('\u0000', 2);
		if (duration != null) {
			if (getDurationLimit().isUnlimited()) {
				warnings.addFormatted("GoalTickLimitMissingETC[i18n]: {0} has no duration set.", goalName);
			}

			long worldLimit = world.state.ownerInfo.turnLimit.value;
			long limit = getDurationLimit().value;
			if (worldLimit < limit / 2L || worldLimit > limit * 2L) {
				warnings.addFormatted("GoalTickLimitInvalidETC[i18n]: {0} has an invalid duration.", goalName);
			}
		}

		if (!world.state.ownerInfo.turnLimit.isUnlimited()) {
			GameState state = world.state;
			long truce = state.route.timestamp;
			if (truce > 0L) {
				ClockSettings clock = state.ownerInfo;
				long ticks = clock.turnLimit.value;
				if (clock.span * ticks <= truce) {
					warnings.addFormatted("GoalTickLimitInvalidTruceETC[i18n]: {0} has an invalid truce duration.", goalName);
				}
			}
		}

		if (!(this instanceof CaptureTheFlagGoal) && world.getPieceListSize(PieceKind.RAG) > 0) {
			warnings.addFormatted("GoalFlagsWithoutGoalETC[i18n]: {0} has flag spawning and dropping areas without capture the flag.", goalName);
		}

		for(int i = 0; i < world.getUnitCount(); ++i) {
			Actor unit = world.getUnitAt(i);
			ActorStatus status;
			if (!unit.slots.notEmpty()) {
				status = ActorStatus.VOID;
			} else if (unit.plainCount == 0 && unit.debuffCount == 0) {
				status = ActorStatus.DEAD;
			} else status = ActorStatus.PLAY;

			if (status.isDead()) {
				warnings.addFormatted("GoalActorXInvalidETC[i18n]: {0} has invalid setup for faction \"{1}\" (i.e. non-alive).", goalName, unit);
			}
		}

		warnings.addPath(getWarnings(goalName));
		TargetTracker tracker = scheduler;
		Goal goal = tracker.goal;

		while(tracker.entries.size > goal.world.getUnitCount()) {
			ObjectList entries = tracker.entries;
			entries.removeAt(entries.size - 1);
		}

		while(tracker.entries.size < goal.world.getUnitCount()) {
			ObjectList entries = tracker.entries;
			TargetEntry entry = new TargetEntry(tracker);
			entry.rank = 0;
			entry.stage = 0;
			entry.target = null;
			entries.add(entry);
		}

		for(int i = 0; i < goal.world.getUnitCount(); ++i) {
			TargetEntry entry = (TargetEntry) tracker.entries.get(i);
			entry.target = goal.world.getUnitAt(i);
			entry.rank = 0;
			entry.setStage(0);
		}

		tracker.updateRanks(tracker.entries, false);
		return warnings;
	}

	public final void setWorld(World newWorld) {
		world = newWorld;
		TargetTracker tracker = new TargetTracker(this);
		tracker.entries = new ObjectList(16, true);
		tracker.state = null;
		scheduler = tracker;
		if (newWorld != null && newWorld.state != null) {
			newWorld.state.sync.queue = tracker;
		}
		TurnLimit limit = duration;
		if (limit != null) {
			if (limit != null) {
				duration = limit;
			}

			World current = world;
			if (current != null) {
				GameState state = current.state;
				if (state != null) {
					state.ownerInfo.turnLimit = limit;
				}
			}

		}
	}

	@Override
	public final String toString() {
		return getType().toString();
	}

	public final boolean allMembersIn(ObjectSet units) {
		int size = units.list.size;
		if (size == 0) {
			return false;
		} else if (size == world.getUnitCount()) {
			return false;
		} else {
			for(int i = 0; i < units.list.size; ++i) {
				Actor unit = (Actor) units.list.get(i);
				if (unit.group != null) {
					Actor[] members = unit.group.members;

					for(Actor member : members) {
						if (!units.index.contains(member)) {
							return false;
						}
					}
				}
			}

			return true;
		}
	}
}
