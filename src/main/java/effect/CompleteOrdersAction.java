/*
 * Clears every route of one of player's squads and resets each of its pieces, unless the pulse
 * blocks that squad slot for player at the clock. Validity requires the squad to exist on the
 * acting map with at least one piece. Demand and blocking are computed per squad.
 */
package effect;

import actor.Actor;
import app.ids.IntCode;
import app.pulse.WorldPulse;
import spawn.Squad;
import codec2.TargetedInput;
import game.mission.World;

public final class CompleteOrdersAction extends TargetedInput
{
	public static final EffectCodec factory = new EffectCodec(8);

	public IntCode player;
	public int index;

	@Override
	public void apply(long clock, World world, Actor map)
	{
		final WorldPulse pulse = world.pulse;

		if (pulse == null || !pulse.hasBlockingEffect(index, player, clock))
		{
			final Actor actor = world.findActor(player);
			final Squad squad = actor.getSlot(index);

			// popRoute is called until route is null. It receives world, so each pop may touch
			// world state as well as the squad.
			while (squad.route != null)
			{
				squad.popRoute(world);
			}

			// Pieces are reset from the last index to the first.
			for (int i = squad.pieces.size - 1; i >= 0; i--)
			{
				ResetUnitsAction.resetUnit(world, squad.getPiece(i));
			}
		}
	}

	@Override
	public byte priority()
	{
		return 58;
	}

	@Override
	public boolean isValid(World world, Actor map)
	{
		final Actor actor = world.findActor(player);
		final Squad squad = actor.getSlot(index);

		if (squad != null && squad.map.equals(map))
		{
			// An empty squad makes the action invalid even when it is on this map.
			return squad.pieces.size > 0;
		}
		else
		{
			return false;
		}
	}

	@Override
	public int count(World world, long clock)
	{
		final Actor map = world.findActor(actorId);
		final Actor actor = world.findActor(player);
		final WorldPulse pulse = world.pulse;
		final Squad squad = actor.getSlot(index);
		final int count = squad.pieces.size;

		// Demand uses the squad's piece count with true, as in the other squad actions.
		return pulse.computeDemand(map, true, count, clock);
	}

	@Override
	public boolean matches(IntCode key, int index)
	{
		return key.equals(player) && Integer.valueOf(index).equals(this.index);
	}

	@Override
	public boolean isBlocked(World world, long clock)
	{
		final WorldPulse pulse = world.pulse;

		if (pulse.hasBlockingEffect(index, player, clock))
		{
			return true;
		}

		return false;
	}
}
