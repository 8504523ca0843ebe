/*
 * Issues ids by counting up from a stored value, while every reservation, estimate and count
 * method returns 0. Before turn 6, next first aligns the counter to the board size; from turn 6 on
 * it simply increments.
 */
package app.model5;

import actor.Actor;
import app.ids.IntCode;
import game.mission.World;

public final class SequentialIdGenerator extends IdGenerator
{
	public final World world;
	public long current;

	public SequentialIdGenerator(World world)
	{
		this.world = world;
	}

	@Override
	public byte getKind()
	{
		return 1;
	}

	@Override
	public long getLimit()
	{
		return Long.MAX_VALUE;
	}

	@Override
	public long getCeiling()
	{
		// Returns current, which is the last id handed out.
		return this.current;
	}

	@Override
	public long reserveFor(Actor actor, long amount)
	{
		return 0; // No-op.
	}

	@Override
	public long reserveDefault(Actor actor)
	{
		return 0; // No Op.
	}

	@Override
	public long next()
	{
		if (this.world.state.turn >= 6) return ++this.current;

		// Provide simple id offset.
		final long mod = this.world.board.count() + 1;
		// The counter is rounded up to the next multiple of board.count() + 1 and then
		// incremented: with 4 board entries mod is 5, so current 7 gives r = 2, becomes 10, and 11
		// is returned. Java's remainder keeps the dividend's sign, so a current of -3 gives r = -3
		// and is raised to 0 instead, and 1 is returned.
		final long r = this.current % mod;

		if (r != 0)
		{
			this.current += (r < 0) ? (0L - r) : (mod - r);
		}

		return ++this.current;
	}

	@Override
	public long estimateFor(IntCode triggerId)
	{
		return 0; // No Op.
	}

	@Override
	public long nextAfter(long id)
	{
		// The argument is ignored; like nextValid and nextSequential, this just returns next().
		return next();
	}

	@Override
	public long blockOffset(int position, long range)
	{
		return 0; // No Op.
	}

	@Override
	public long nextValid(long id)
	{
		return next();
	}

	@Override
	public long nextSequential()
	{
		return next();
	}

	@Override
	public long countFor(Actor actor)
	{
		return 0; // No Op.
	}

	@Override
	public long reserveScaled(Actor actor, long count)
	{
		return 0; // No Op.
	}

	@Override
	public long reserveCount(Actor actor, long piecesToPlace)
	{
		return 0; // No Op.
	}

	@Override
	public void reset()
	{
		this.current = 0;
	}

	@Override
	public String describe()
	{
		return String.valueOf(this.current);
	}
}
