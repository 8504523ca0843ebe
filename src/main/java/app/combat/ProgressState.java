package app.combat;

import app.codec.ActionType;
import app.codec.CardinalDirection;
import app.codec.Notice;
import app.codec.Vec3i;
import app.codec.RouteState;
import app.behavior.ForwardingHandle;
import game.mission.World;
import app.math.MathUtil;
import actor.Actor;
import app.relay.RelayClock;
import app.model5.Piece;

/**
 * Phased progress of a piece. Non-positive positions count up to zero through the start phase,
 * positions between zero and 1073741823 count down through the middle phase, and positions
 * from 1073741823 count up towards {@link Integer#MAX_VALUE} through the end phase.
 */
public final class ProgressState extends ForwardingHandle<Piece> {

	public int position;

	/**
	 * Returns true when the position lies in the end phase.
	 */
	public final boolean isAtMax() {
		// Positions from 1073741823 up to Integer.MAX_VALUE form the end phase.
		return position >= 1073741823;
	}

	/**
	 * Returns true when the position sits at the very beginning of its phase.
	 */
	public final boolean isAtEdge() {
		int val = position;
		if (val != 0) {
			if (val <= 0) {
				// Start positions run from -startLength up to zero, so the edge is -startLength.
				return val == -delegate.definition.iniLabor;
			}
			if (val >= 1073741823) {
				// The end phase begins at Integer.MAX_VALUE - endLength and counts up.
				return val == Integer.MAX_VALUE - delegate.definition.delLabor;
			}
			if (val == delegate.definition.modLabor) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Piece position in range (0, Integer.MAX_VALUE/2)
	 */
	public final boolean isInRange() {
		return position < 1073741823 && position > 0;
	}

	public final void dispatchLeftEvents(int entrySize, World world) {
		Notice[] seq = delegate.definition.iniReact;
		for (Notice v : seq) {
			world.applyEffect(entrySize, v, delegate);
		}
	}

	public final void dispatchRightEvents(int entrySize, World world) {
		Notice[] seq = delegate.definition.delSpawn;
		for (Notice v : seq) {
			world.applyEffect(entrySize, v, delegate);
		}
	}

	public final void dispatchTopEvents(int entrySize, World world) {
		Notice[] seq = delegate.definition.modReact;
		for (Notice v : seq) {
			world.applyEffect(entrySize, v, delegate);
		}
	}

	public final void dispatchBottomEvents(int entrySize, World world) {
		Notice[] seq = delegate.definition.iniSpawn;
		for (Notice v : seq) {
			world.applyEffect(entrySize, v, delegate);
		}
	}

	public final void dispatchEndEvents(int entrySize, World world) {
		Notice[] seq = delegate.definition.delReact;
		for (Notice v : seq) {
			world.applyEffect(entrySize, v, delegate);
		}
	}

	public final void dispatchStartEvents(int entrySize, World world) {
		Notice[] seq = delegate.definition.modSpawn;
		for (Notice v : seq) {
			world.applyEffect(entrySize, v, delegate);
		}
	}

	/**
	 * Crossing from non-negative to negative runs the exit and unplace first; crossing back runs
	 * the enter and place after storing the new position.
	 */
	public final void setPosition(int newPos, World world) {
		int oldPos = position;

		if (newPos == oldPos) {
			return;
		}

		if (newPos < 0 && oldPos >= 0) {
			if (delegate.hasOwner) {
				delegate.owner.onExit();
			}
			delegate.placed.removeDimension(world);
		}
		// the callbacks above may have moved the position already
		oldPos = position;
		position = newPos;
		if (oldPos < 0 && newPos >= 0) {
			if (delegate.hasOwner) {
				delegate.owner.onEnter();
			}
			delegate.placed.addDimension(world);
		}
		if (newPos < 0) {
			if (delegate.hasTimer) {
				var pm = delegate.timer;
				// clamp(0, 0, 100) is always 0, so a negative position resets the timer to zero.
				pm.value = (byte) MathUtil.clamp(0, 0, 100);
			}
		}
	}

	public final void moveToStart(World world) {
		var pipe = delegate.definition;

		setPosition(-pipe.iniLabor, world);

		if (world.state.turn >= 6) {
			int curTick = RelayClock.stamp(world);
			dispatchBottomEvents(curTick, world);
		}
	}

	/**
	 * Leaves the start or end phase. When an enabled anchor shifts the piece's tile, the piece is
	 * ordered to the shifted tile instead; otherwise the middle phase begins.
	 */
	public final void advance(World world) {
		// A piece already in the middle phase is left as it is.
		if (isInRange()) {
			return;
		}

		int stage = world.state.turn;
		Vec3i scourOrders = null;
		if (stage >= 6 && delegate.hasModelSpec) {
			var anchor = delegate.modelSpec.anchor;
			if (anchor != null && anchor.enabled) {
				scourOrders = world.pool.obtainRect();
				scourOrders.assign(delegate.placed.position);
				var layout = delegate.modelSpec.anchor.layout;
				CardinalDirection glyph = layout.mode.pickAlternative(delegate.placed.angle);
				var boxes = layout.kind;
				scourOrders.xPos = boxes.getPixelX(glyph, scourOrders.xPos);
				scourOrders.yPos = boxes.getPixelY(glyph, scourOrders.yPos);
				// When the anchor offset leaves the tile unchanged, the orders go back to the pool
				// and the middle phase starts as usual.
				if (scourOrders.equalsVec(delegate.placed.position)) {
					world.pool.releaseRect(scourOrders);
					scourOrders = null;
				}
			}
		}
		if (scourOrders != null) {
			final UnitOrders order = delegate.orders;
			RouteState msg = world.pool.obtainOverlay();
			msg.setModusAtPosition(ActionType.MOD, scourOrders);
			order.clearOrders(world);
			order.prependOrder(world, msg);
			// The shifted-tile vector is released after the message has been set from it.
			world.pool.releaseRect(scourOrders);
		} else {
			int submitPos = delegate.definition.modLabor;
			setPosition(submitPos, world);
			if (stage >= 6) {
				dispatchStartEvents(RelayClock.stamp(world), world);
			}
		}
	}

	/**
	 * Returns true if this piece is targetable.
	 * If restricted to one player, returns true only when checking against that player.
	 *
	 * @param actor the player to check against
	 * @return true if this piece can be targeted by the given player
	 */
	public final boolean matchesTarget(Actor actor) {
		// A null actor never matches; an owner with a null actor matches any actor.
		return delegate.targetable && actor != null && (!delegate.hasOwner || delegate.owner.actor == null || delegate.owner.actor.equals(actor));
	}

	/**
	 * Maps the progress through the current phase onto discrete steps.
	 *
	 * @param steps number of discrete positions to map to
	 * @return progress step in the range {@code [0, steps - 1]}
	 */
	public final int computeRatio(int steps) {
		int distance = position;
		int span;
		if (distance <= 0) {
			distance = -distance;
			span = delegate.definition.iniLabor;
		} else if (distance >= 1073741823) {
			distance = Integer.MAX_VALUE - distance;
			span = delegate.definition.delLabor;
		} else {
			span = delegate.definition.modLabor;
		}

		// steps must be at least 2, or this divides by zero. With span 100, steps 5 and distance
		// 30: unit 25, giving (12 + 70) / 25 = 3.
		int unit = span / (steps - 1);
		// A span shorter than steps - 1 gives unit 0 and always step 0.
		return unit == 0 ? 0 : ((unit / 2 + (span - distance)) / unit);
	}

	/**
	 * Computes the progress through the current phase as a percentage (0 to 100).
	 */
	public final int computePercent() {
		if (position <= 0) {
			final int size = delegate.definition.iniLabor;
			// With startLength 40 and position -10: (40 - 10) * 100 / 40 = 75.
			return size != 0 ? (size + position) * 100 / size : 100;
		}
		if (position >= 1073741823) {
			final int size = delegate.definition.delLabor;
			return size != 0 ? (size - (Integer.MAX_VALUE - position)) * 100 / size : 100;
		}
		final int size = delegate.definition.modLabor;
		// A zero phase length counts as complete at 100.
		return size != 0 ? (size - position) * 100 / size : 100;
	}

}
