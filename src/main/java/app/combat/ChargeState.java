package app.combat;

import app.model5.Piece;
import game.mission.World;
import app.math.MathUtil;

public final class ChargeState extends app.behavior.ForwardingHandle {
	public int charge;

	public final void setCharge(int charge, World world) {
		if (charge != this.charge) {
			// The new charge is clamped to [0, limit]. The grid gets only the clamped difference,
			// and only while something is pending.
			var clamped = MathUtil.clamp(charge, 0, ((Piece) this.delegate).ammo.type.limit);

			if (((Piece) this.delegate).ammo.pending.isNotEmpty()) {
				world.grid.applyCharge((Piece) this.delegate, clamped - this.charge);
			}

			this.charge = clamped;
		}
	}

	/**
	 * Report the percentage of power remaining.
	 *
	 * @return integral percentage, 0 to 100 normally
	 */
	public final int getPercent() {
		// check for no maximum charge set
		if (this.charge == Integer.MAX_VALUE) {
			return 100;
		}
		// Integer division truncates: 2 of 3 gives 66. A limit of 0 throws, and charge*100 can
		// overflow once charge is above about 21 million.
		return this.charge * 100 / ((Piece) this.delegate).ammo.type.limit;
	}

	/**
	 * Did the source run out of power?
	 */
	public final boolean isEmpty() {
		return this.charge == 0;
	}

	/**
	 * Does the source hold at least the minimum charge that its type needs?
	 */
	public final boolean hasEnough() {
		return this.charge >= ((Piece) this.delegate).ammo.type.amount;
	}

	/**
	 * Has our source filled up to its capacity?
	 *
	 * @return <code>true</code> if power is at max, or unlimited (max_int)
	 */
	public final boolean isFull() {
		// An unlimited MAX_VALUE charge is always at or above any limit, so it counts as full.
		return this.charge >= ((Piece) this.delegate).ammo.type.limit;
	}
}
