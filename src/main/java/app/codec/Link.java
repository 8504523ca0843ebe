/*
 * Records an action kind and the id of the piece it links to, and decides whether a target piece
 * stands where that action can run. canApply looks the linker up by the stored id. It then matches
 * the target against the point that linkFor returns, or uses a check chosen by the linker's layout
 * index, or, for a target without fuel, a grid or range check.
 */
package app.codec;

import app.error2.ArenaException;
import app.model5.Piece;
import app.math.HashUtil;
import game.mission.World;
import locale.AppLocale;

/**
 * Action kind plus the id of the linked piece.
 */
public final class Link {

	public UnitAction kind;
	public long id;

	/** Link target point of the piece for the given action; null when the piece has none. */
	public static StandPoint linkFor(UnitAction action, Piece piece) {
		// A null action or piece gives null. Each case returns the point only when the piece has
		// that feature, and a constant with no case reaches the throw.
		if (action != null && piece != null) {
			switch (action) {
				case MAKE_INI:
					return piece.hasJob ? piece.jobs.makeIni : null;
				case MAKE_MOD:
					return piece.hasJob ? piece.jobs.makeMod : null;
				case MAKE_DEL:
					return piece.hasJob ? piece.jobs.makeDel : null;
				case FUEL:
					return piece.hasFuel ? piece.mount.fuel : null;
				case HEAL:
					return piece.hasHeal ? piece.heal.point : null;
				case TAKE:
					return piece.hasTake ? piece.take.point : null;
				case GIVE:
					return piece.hasGive ? piece.give.point : null;
				case IDLE:
					return null; /* IDLE has no link target */
			}
			throw new ArenaException("Mod not implemented: " + action, 0);
		} else {
			return null;
		}
	}

	/**
	 * Whether {@code target} is placed so that the stored action can run on the linked piece.
	 */
	public final boolean canApply(World world, Piece target) {
		// False when no kind is stored or no piece has the stored id.
		if (kind != null) {
			Piece linker = world.findPieceById(id);
			if (linker != null) {
				if (target.hasFuel) {
					// A target whose fuel level is already 1 or more never qualifies.
					if (target.fuel.level >= 1) {
						return false;
					}
					if (linkFor(kind, world.findPieceById(id)) != null) {
						// The expected position starts from the linker's position and is turned by
						// its angle with the point's offset. The target must match it exactly, and
						// the pooled vector is released before any return.
						Vec3i pos = world.pool.obtainRect();
						StandPoint offset = linkFor(kind, world.findPieceById(id));
						pos.assign(linker.placed.position);
						pos.rotateAround(linker.placed.angle, offset.off);
						boolean match = pos.equalsVec(target.placed.position);
						world.pool.releaseRect(pos);
						if (!match) {
							return false;
						}
						// A dirDeg of -1 means any facing; otherwise the target's facing must be
						// the linker's facing plus dirDeg, wrapped at 360.
						if (offset.dirDeg != -1 && target.placed.angle != (offset.dirDeg + linker.placed.angle) % 360) {
							// For example, dirDeg 90 with a linker angle of 300 needs a target
							// angle of 30.
							return false;
						}
					} else {
						// layout kind by index
						switch (linker.spec.lay2.index) {
							// Layouts 0 and 1 accept the linker's own tile. From turn 14 on, a
							// MAKE_* action may also use one of the eight tiles around it.
							case 0:
							case 1:
								if (!linker.placed.position.isAtTileOf(target.placed.position)) {
									if (world.state.turn < 14) {
										return false;
									}
									if (kind != UnitAction.MAKE_INI && kind != UnitAction.MAKE_MOD && kind != UnitAction.MAKE_DEL) {
										return false;
									}
									// neighbouring tile only, not the same one
									Vec3i cell = target.placed.position;
									// Shifting right by 10 divides by 1024, so 3071 gives 2.
									int x = cell.xPos >> 10;
									int y = cell.yPos >> 10;
									Vec3i linkerCell = linker.placed.position;
									int linkerX = linkerCell.xPos >> 10;
									int linkerY = linkerCell.yPos >> 10;
									int dx = x - linkerX;
									if ((dx < 0 ? -dx : dx) > 1) {
										return false;
									}
									int dy = y - linkerY;
									if ((dy < 0 ? -dy : dy) > 1 || x == linkerX && y == linkerY) {
										return false;
									}
								}
								break;
							// Layout 2 accepts any tile inside the linker's bounds widened by one,
							// so bounds 4..6 accept tiles 3..7.
							case 2:
								Vec3i cell = target.placed.position;
								int x = cell.xPos >> 10;
								int y = cell.yPos >> 10;
								int minX = linker.bounds.getMinX() - 1;
								int minY = linker.bounds.getMinY() - 1;
								int maxX = linker.bounds.getMaxX() + 1;
								int maxY = linker.bounds.getMaxY() + 1;
								if (x < minX || x > maxX || y < minY || y > maxY) {
									return false;
								}
								break;
							case 3:
							case 4:
								// The gap is the distance between centres minus both radii.
								if (target.placed.position.distanceTo(linker.placed.position)
										- target.spec.rad
										- linker.spec.rad > NEAR_DIST) {
									return false;
								}
								break;
							default:
								throw new ArenaException("Lay not implemented: " + linker.spec.lay2, 0);
						}
					}
				} else if (target.grounded
						&& linker.grounded
						&& linker.host.isFixed
						? world.grid.getUnitAtPos(linker.placed.position) != target
						: target.placed.position.planarDistSqTo(linker.placed.position) > target.range.maxDistSq) {
					// Without fuel, when both pieces are grounded and the linker's host is fixed,
					// the target must be the unit at the linker's position. Otherwise its squared
					// planar distance must not exceed its maximum range squared.
					return false;
				}
				return true;
			}
		}
		return false;
	}

	/** Stores the action and the linker's id; 0 when there is no linker. */
	public final void set(UnitAction setAction, Piece linker) {
		kind = setAction;
		if (linker == null) {
			id = 0;
		} else {
			id = linker.id;
		}
	}

	@Override public final boolean equals(Object other) {
		if (other instanceof Link) {
			Link ref = (Link) other;
			if (kind == ref.kind && id == ref.id) {
				return true;
			}
		}
		return false;
	}

	@Override public final int hashCode() {
		// Only the id is hashed, so links that differ only in kind share a hash, which stays
		// consistent with equals.
		return HashUtil.hashLong(id);
	}

	@Override public final String toString() {
		if (kind != null) {
			AppLocale current = AppLocale.getCurrent();
			return kind.label;
		}
		return "n/a";
	}

	public static final TypeSerializer CACHE = new TypeSerializer(2);

	/**
	 * Largest edge-to-edge gap that layouts 3 and 4 allow in canApply.
	 */
	public static final int NEAR_DIST = RouteState.MAX_GAP;
}
