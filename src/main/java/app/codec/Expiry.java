package app.codec;

import app.arena.MapGrid;
import app.collect.Buffer2;
import app.collect.ObjectList;
import app.collect.SerialCodec;
import app.model5.Piece;
import app.overlay.SelectionManager;
import combat.ActionCode;
import game.mission.World;
import locale.AppLocale;

/**
 * Expiry mode of a piece's jump link, looked up by its label.
 */
public enum Expiry {
	NONE("None", false),
	USER("User", false),
	BLOW("Blow", false),
	TIME("Time", true),
	TIME_STILL("TimeStill", true),
	TIME_STILL_ALL("TimeStillAll", true);

	public static final SerialCodec LOOKUP = new SerialCodec(25);

	public static final Expiry[] VALUES = values();

	/** Label used for lookup and display. */
	public final String label;
	/** True for the TIME variants. */
	public final boolean timed;

	/**
	 * Resolve the case-insensitive label for an {@link Expiry}. Returns {@code null} when no value matches.
	 *
	 * @param expiry the label (case-insensitive)
	 * @return the matching {@link Expiry} value or {@code null}
	 */
	public static Expiry fromLabel(String expiry) {
		int i = 0;
		while (i < VALUES.length) {
			// A null label matches nothing, because equalsIgnoreCase returns false for null.
			if (VALUES[i].label.equalsIgnoreCase(expiry)) {return VALUES[i];}
			i++;
		}
		return null;
	}

	/**
	 * Marks the ids of the pieces reached by each jump piece in {@code pieces}: the piece itself for a zero radius, else up to the jump's count of
	 * pieces found around it, skipping ids inside the given id ranges. Adds the jump's link to {@code linkedOut} per marked id when given.
	 * Returns the sum of the jump counts.
	 */
	public static int countAffected(Buffer2 marked, ObjectList linkedOut, long[] idRanges, World world, ObjectList pieces) {
		// marked is shared across all pieces, so an id reached by an earlier jump is not counted
		// again for a later one.
		int size = pieces.size;
		int total = 0;
		for (int i = 0; i < size; i++) {
			Piece piece = (Piece) pieces.get(i);
			if (piece.hasResource) {
				if (piece.resource.jmpRelayReach == 0) {
					if (piece.state.expirable && !marked.contains(piece.id)) {
						marked.add(piece.id);
						if (linkedOut != null) {
							linkedOut.add(piece.resource.jmpRelay);
						}
					}
				} else {
					MapGrid grid = world.grid;
					Vec3i cell = piece.placed.position;
					int x = cell.xPos;
					int y = cell.yPos;
					// Always equals piece.jump.radius here, because this branch runs only when
					// hasJump is true.
					int radius = piece.hasResource ? piece.resource.jmpRelayReach : 0;
					app.backend2.ActionDispatcher found = grid.primaryLayer.collectNear(ActionCode.JMP, x, y, radius, piece);
					int foundCount = ((ObjectList) found.items).size;
					int added = 0;
					candidates: for (int k = 0; k < foundCount; k++) {
						Piece other = found.get(k);
						boolean expirable = other.state.expirable;
						// Other pieces in the input list are skipped, so one jump cannot claim
						// another jump piece; the jump piece itself may still be marked.
						if (expirable && !marked.contains(other.id) && (other.equals(piece) || !pieces.contains(other, false))) {
							// ids inside any [start, start + span) range are skipped
							if (!piece.resource.ignoreRanges && idRanges != null && idRanges.length >= 2) {
								long span = idRanges[1] - idRanges[0];
								for (long start : idRanges) {
									long otherId = other.id;
									if (start <= otherId && start + span > otherId) {
										continue candidates;
									}
								}
							}
							marked.add(other.id);
							if (linkedOut != null) {
								linkedOut.add(piece.resource.jmpRelay);
							}
							added++;
							// Stops after count ids per jump, which is why the search order of the
							// query matters.
							if (added >= piece.resource.jmpRelayLimit) {
								break;
							}
						}
					}
				}
				// Adds the configured count even when fewer ids were marked, so the total can
				// exceed the number of ids added.
				total += piece.resource.jmpRelayLimit;
			}
		}
		return total;
	}

	/**
	 * Runs {@link #countAffected} over the selected pieces whose jump has an expiry other than {@link #NONE}.
	 */
	public static int countSelected(Buffer2 marked, World world, SelectionManager selection) {
		// The borrowed list must be returned on every path. If countAffected throws, it is not
		// returned.
		ObjectList pieces = world.pool.obtainArray();
		int count = selection.getSelectedCount();
		for (int i = 0; i < count; i++) {
			Piece piece = selection.getUnitAt(i);
			if (piece != null && piece.hasResource && piece.resource.jmpRelay != NONE) {
				pieces.add(piece);
			}
		}
		// No link output and no id ranges, so only marking and the count apply.
		int total = countAffected(marked, null, null, world, pieces);
		world.pool.releaseArray(pieces);
		return total;
	}

	/**
	 * Runs {@link #countAffected} for a single piece whose jump has an expiry other than {@link #NONE}.
	 */
	public static int countForPiece(Buffer2 marked, World world, Piece piece) {
		ObjectList pieces = world.pool.obtainArray();
		if (piece != null && piece.hasResource && piece.resource.jmpRelay != NONE) {
			pieces.add(piece);
		}
		int total = countAffected(marked, null, null, world, pieces);
		world.pool.releaseArray(pieces);
		return total;
	}

	Expiry(String label, boolean timed) {
		this.label = label;
		this.timed = timed;
	}

	public final String getLabel() { return label; }

	@Override public final String toString() { AppLocale locale = AppLocale.getCurrent(); return label; }

}
