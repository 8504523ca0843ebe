/*
 * Defines the contract for a world's id source: next and its variants hand out long ids, the
 * reserve methods set aside blocks for an actor, and getKind tells implementations apart,
 * returning 1 for the sequential source and 2 for the timed one.
 */
package app.model5;

import actor.Actor;
import app.codec4.TypeCodec;
import app.ids.IntCode;

public abstract class IdGenerator
{
	public static final TypeCodec idKey = new TypeCodec(26);

	public abstract byte getKind();

	public abstract long next();

	/**
	 * Zero means no id yet: a nonzero value is returned unchanged, and otherwise a fresh id is
	 * drawn from next.
	 */
	public final long orNext(long value)
	{
		return (value != 0) ? value : next();
	}

	public abstract long getLimit();

	public abstract long getCeiling();

	public abstract long reserveFor(Actor actor, long amount);

	public abstract long reserveDefault(Actor actor);

	public abstract long estimateFor(IntCode triggerId);

	public abstract long nextAfter(long id);

	public abstract long blockOffset(int position, long range);

	public abstract long nextValid(long id);

	public abstract long nextSequential();

	public abstract long countFor(Actor actor);

	public abstract long reserveScaled(Actor actor, long count);

	public abstract long reserveCount(Actor actor, long piecesToPlace);

	public abstract void reset();

	public abstract String describe();
}
