/*
 * Ties a flag to its owning Piece and tracks a target actor and a tick timer. Equality and hash go
 * by owner only, so flags with the same owner match whatever their target or timer.
 */
package goal;

import actor.Actor;
import app.codec.TargetRef;
import app.codec.Vec3i;
import locale.AppLocale;
import util.Hashing;
import app.model5.Piece;
import app.util.ArrayUtils;

public final class Flag {
	public static final ObjectCodec EMPTY = new ObjectCodec(0);
	public Piece owner;
	public Actor target;
	public final TargetRef tickTimer = TargetRef.create();

	public final Actor getUnit() {
		return owner.side.actor;
	}

	public final boolean isAlive() {
		return owner.side.isAlive();
	}

	/** Resets the flag, optionally moving the timer to the owner's position. */
	public final void reset(boolean moveToOwner) {
		// The timer id is always cleared and the target always dropped; only with moveToOwner is
		// the timer position set to the owner's placed position.
		TargetRef timer = tickTimer;
		if (moveToOwner) {
			Vec3i pos = owner.placed.position;
			int x = pos.xPos;
			int y = pos.yPos;
			int z = pos.zPos;
			timer.id = 0L;
			timer.pos.set(x, y, z);
		} else {
			timer.id = 0L;
		}

		target = null;
	}

	@Override
	public final boolean equals(Object other) {
		if (other instanceof Flag) {
			Flag flag = (Flag) other;
			return ArrayUtils.equalsNullSafe(owner, flag.owner);
		} else return false;
	}

	@Override
	public final int hashCode() {
		Piece piece = owner;
		// A flag without an owner hashes to 0.
		return piece != null ? Hashing.hash(piece.id) : 0;
	}

	@Override
	public final String toString() {
		AppLocale.getCurrent();
		return "Flag(" + owner + ")";
	}
}
