/*
 * Hands out ids in large blocks derived from the controller world's turn count and the requesting
 * actor, instead of by plain counting. rangeSize splits 2^62 into equal ranges. reserveRange gives
 * each player, plus a default key, its own slot in the range chosen by the current tick, and
 * continues within that slot on later requests in the same tick. The other methods map positions,
 * triggers and players onto fixed multiples of rangeSize. next and reset throw, so callers must
 * use the reserve or position-based methods.
 */
package app.model5;

import actor.Actor;
import actor.ActorDef;
import app.codec4.TypeCodec;
import app.collect.LongKeyMap;
import app.collect.Reader;
import app.error2.ArenaException;
import app.crash.Diagnostics;
import app.ids.IntCode;
import app.model3.TriggerManager;
import game.mission.World;
import logging.LogLevel;

public final class TimedIdGenerator extends IdGenerator
{
	public static final TypeCodec genKey = new TypeCodec(28);
	public static final long firstId;
	public static final long rangeSize;

	public final World w;
	public final long baseTick;
	/**
	 * Per key, the tick of the last reservation and the next free id in that tick's block; both
	 * maps are created lazily by reserveRange.
	 */
	public Reader lastIds;
	public Reader nextIds;
	/**
	 * Next id for nextSequential, starting at firstId and stepping by 9.
	 */
	public long nextValue;

	static
	{
		// pow is 2^62; firstId sits one past it, and rangeSize is pow divided evenly, the unit
		// that every other offset here is measured in.
		long pow = 1L << 62;
		firstId = 1L + pow;
		rangeSize = pow / 18144000L;
	}

	public TimedIdGenerator(World world)
	{
		this.w = world;
		this.nextValue = firstId;
		// Turn count when the generator was built; reserveRange refuses every reservation until
		// the controller's turns move past it.
		this.baseTick = world.getController().state.owner.turns;
	}

	@Override
	public long getLimit()
	{
		return 17236800L;
	}

	@Override
	public long getCeiling()
	{
		return Long.MAX_VALUE;
	}

	@Override
	public byte getKind()
	{
		return 2;
	}

	@Override
	public long next()
	{
		throw new ArenaException("Incrementing ID Generation not Available!", 0);
	}

	@Override
	public long reserveFor(Actor actor, long amount)
	{
		// A non-positive amount returns Long.MAX_VALUE, the failure value reserveRange also uses;
		// otherwise nine ids are reserved per requested unit, just as reserveScaled reserves 33.
		return (amount <= 0) ? Long.MAX_VALUE : reserveRange(actor, amount * 9);
	}

	@Override
	public long reserveDefault(Actor actor)
	{
		return this.reserveRange(actor, 0xDBBA0);
	}

	@Override
	public long estimateFor(IntCode triggerId)
	{
		TriggerManager tm = this.w.state.cursor;
		long size = tm.triggers.size;
		long index = tm.triggers.indexOf(tm.findTriggerById(triggerId), false);

		// The trigger's position in the manager's list maps proportionally into the band from 2 *
		// rangeSize up to 3 * rangeSize.
		return (index * rangeSize / size) + 2L * rangeSize;
	}

	@Override
	public long nextAfter(long id)
	{
		return id + 1;
	}

	@Override
	public long blockOffset(int position, long range)
	{
		return 9L*position + (36*range + rangeSize*4);
	}

	@Override
	public long nextValid(long id)
	{
		// Ids below rangeSize are moved up by 3 * rangeSize and all others advance by one; an id
		// already present in the world's secondary piece map yields 0.
		if (id < rangeSize)
		{
			id = rangeSize*3 + id;
		}
		else
		{
			id += 1;
		}

		if (((LongKeyMap)this.w.pieceSet.secondary).containsKey(id)) return 0;

		return id;
	}

	@Override
	public long nextSequential()
	{
		long ret = this.nextValue;
		this.nextValue += 9;
		return ret;
	}

	@Override
	public long countFor(Actor actor)
	{
		int count = this.w.getPlayerCount();
		long index = this.w.indexOf(actor);
		long rangeSize = TimedIdGenerator.rangeSize;
		// Spreads players evenly over the band from rangeSize up to 2 * rangeSize, according to
		// their index in the world.
		return rangeSize + (index * rangeSize / count);
	}

	@Override
	public long reserveScaled(Actor actor, long count)
	{
		return (count <= 0) ? Long.MAX_VALUE : reserveRange(actor, count * 33);
	}

	@Override
	public long reserveCount(Actor actor, long count)
	{
		return (count <= 0) ? Long.MAX_VALUE : reserveRange(actor, count);
	}

	@Override
	public void reset()
	{
		throw new ArenaException("IDGenTT cannot be reset.", 0);
	}

	@Override
	public String describe()
	{
		return String.valueOf(this.nextValue);
	}

	public long reserveRange(Actor actor, long amount)
	{
		// Check Controller
		World controller = this.w.getController();

		// Only the controller world keeps reservation state; other worlds forward to its
		// generator, which must be a TimedIdGenerator for the cast to succeed.
		if (controller != this.w) return ((TimedIdGenerator)controller.idSource).reserveRange(actor, amount);

		// Read
		if (this.lastIds == null)
		{
			this.lastIds = new Reader(this.w.getPlayerCount());
			this.nextIds = new Reader(this.w.getPlayerCount());

			// The default key and every player key start with a last tick of -1 and a next id of
			// 0.
			this.lastIds.put(ActorDef.DEFAULT_KEY.value, -1);
			this.nextIds.put(ActorDef.DEFAULT_KEY.value, 0);

			for (int i = 0, q = this.w.getPlayerCount(); i < q; i++)
			{
				long playerKey = this.w.getPlayer(i).def.id.value;
				this.lastIds.put(playerKey, -1);
				this.nextIds.put(playerKey, 0);
			}
		}

		long lastId;
		long nextId;
		long realLast;
		long curTick = controller.state.owner.turns;

		// ERROR STATES
		if (curTick <= this.baseTick) return Long.MAX_VALUE;

		// CALCULATION
		final long slotCount = this.w.getPlayerCount() + 1; // Include Default.
		// Reservations without an actor fall under the default key and use slot 0.
		final long key = (actor != null) ? actor.def.id.value : ActorDef.DEFAULT_KEY.value;
		final long rs = TimedIdGenerator.rangeSize;

		// check left over ids
		lastId = this.lastIds.getOrDefault(key, 0);

		// A second request in the same tick continues from the stored next id. It fails with a
		// logged error and Long.MAX_VALUE if the block would cross into the next range or the next
		// slot, each slot being rangeSize / slotCount wide.
		if (curTick == lastId)
		{
			realLast = this.nextIds.getOrDefault(key, 0);
			if (realLast / rs != (realLast + amount - 1) / rs || realLast % rs / (rs / slotCount) != ((realLast + amount - 1) % rs / (rs / slotCount)))
			{
				ArenaException e = new ArenaException("ID Overflow", 0);
				Diagnostics.getLogger().logVarargs(LogLevel.E, e, "IDGen: ID overflow into next range [player={0}, tick={1}, id={2}, offset={3}, count={4}]", actor, curTick, realLast, amount, slotCount);
				return Long.MAX_VALUE;
			}

			this.nextIds.put(key, realLast + amount);

			return realLast;
		}

		int offset = (actor != null) ? (this.w.indexOf(actor) + 1) : 0;

		// A new tick starts the actor's block at rangeSize * (curTick + 100) plus its slot: with
		// two players slotCount is 3, so the player at index 1 gets offset 2 and starts 2 *
		// (rangeSize / 3) into that range.
		nextId = (rs * curTick) + (rs * 100) + (offset * (rs / slotCount));

		this.lastIds.put(key, curTick);
		this.nextIds.put(key, nextId + amount);

		return nextId;
	}
}
