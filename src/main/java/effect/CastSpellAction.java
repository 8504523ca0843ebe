/*
 * Gives one of player's squads a new route. Unless the pulse blocks that squad slot for player at
 * the clock, apply fills a pooled RouteState from order. With hasOrder it appends that route;
 * otherwise it first pops every existing route. The min/max index window is passed through only
 * from turn 13 on. Afterwards every piece in the squad is reset through
 * ResetUnitsAction.resetUnit, unless the turn is 13 or later and the squad's current route has a
 * previous one.
 */
package effect;

import actor.Actor;
import app.codec.RouteState;
import app.codec.Vec3i;
import app.ids.IntCode;
import app.pulse.WorldPulse;
import spawn.Squad;
import codec2.TargetedInput;
import game.ObjectPool;
import game.mission.World;

public final class CastSpellAction extends TargetedInput
{
	public IntCode player;
	public int index;
	public RouteState order;
	public boolean hasOrder;
	public int minIndex;
	public int maxIndex;

	@Override
	public void apply(long clock, World world, Actor map)
	{
		final int version = world.state.turn;
		final WorldPulse pulse = world.pulse;

		if (pulse == null || !pulse.hasBlockingEffect(index, player, clock))
		{
			final Actor actor = world.findActor(player);
			// Both bounds stay -1 unless both fields are set. For example, minIndex 2 with
			// maxIndex -1 still passes (-1, -1).
			int minIndex = -1;
			int maxIndex = -1;

			if (version >= 13 && this.minIndex != -1 && this.maxIndex != -1)
			{
				minIndex = this.minIndex;
				maxIndex = this.maxIndex;
			}

			final Squad squad = actor.getSlot(index);
			final ObjectPool pool = world.pool;

			if (hasOrder)
			{
				// The squad receives the pooled RouteState filled by copyFrom, not the order field
				// itself.
				final RouteState route = pool.obtainOverlay();
				route.copyFrom(order);

				squad.addRoute(route, minIndex, maxIndex);
			}
			else
			{
				final RouteState route = pool.obtainOverlay();
				route.copyFrom(order);

				// Routes are popped until none remain, so without hasOrder the new route is the
				// squad's only one.
				while (squad.route != null)
				{
					squad.popRoute(world);
				}

				squad.addRoute(route, minIndex, maxIndex);
			}

			// Before turn 13, every cast resets all pieces. From turn 13 on, pieces keep their
			// state only when the new route sits above a previous route.
			if (version < 13 || squad.route == null || squad.route.previous == null)
			{
				for (int i = squad.pieces.size - 1; i >= 0; i--)
				{
					ResetUnitsAction.resetUnit(world, squad.getPiece(i));
				}
			}
		}
	}

	@Override
	public byte priority()
	{
		return 50;
	}

	@Override
	public boolean isValid(World world, Actor map)
	{
		final Actor actor = world.findActor(player);
		final Squad squad = actor.getSlot(index);

		// A missing squad, a squad on another map, or an empty squad makes the action invalid.
		if (squad != null && squad.map.equals(map) && squad.pieces.size > 0)
		{
			if (this.order != null && this.order.hasModus())
			{
				final Vec3i position = this.order.position;

				// grid size is scaled by 1 << 10 to match the position units
				if (position.xPos >= 0 && position.xPos < world.grid.width << 10)
				{
					// Bounds are half-open in scaled units. For example, with a grid 4 wide, x
					// must lie in [0, 4096), since 4 << 10 = 4096.
					if (position.yPos >= 0 && position.yPos < world.grid.height << 10)
					{
						return true;
					}
				}
			}
		}

		return false;
	}

	@Override
	public int count(World world, long clock)
	{
		final Actor map = world.findActor(actorId);
		final Actor actor = world.findActor(player);
		final WorldPulse pulse = world.pulse;
		final Squad squad = actor.getSlot(index);
		final int count = squad.pieces.size;

		// Passes true to computeDemand with the squad's piece count; the target-list actions pass
		// false with their id count.
		return pulse.computeDemand(map, true, count, clock);
	}

	@Override
	public boolean matches(IntCode key, int index)
	{
		// Integer.valueOf(index).equals(this.index) autoboxes this.index, so it compares the two
		// int values.
		return key.equals(player) && Integer.valueOf(index).equals(this.index);
	}

	@Override
	public boolean isBlocked(World world, long clock)
	{
		final WorldPulse pulse = world.pulse;

		// Blocking is judged for the whole squad slot of player at the clock, not per piece.
		if (pulse.hasBlockingEffect(index, player, clock))
		{
			return true;
		}

		return false;
	}
}
