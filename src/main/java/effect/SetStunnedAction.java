/*
 * Sets orders.forced to flag on each listed piece that has movement and enabled perks. When forced
 * goes from true to false, the piece is reset through ResetUnitsAction.resetUnit. Ids are
 * processed first to last. Missing pieces and pieces blocked for this actor at the clock are
 * skipped. Validation requires every existing piece to be active and owned by the map.
 */
package effect;

import actor.Actor;
import app.combat.UnitOrders;
import app.model5.Piece;
import app.pulse.WorldPulse;
import app.util.ArrayUtils;
import codec2.TargetedInput;
import game.mission.World;

public final class SetStunnedAction extends TargetedInput
{
	public long[] targetIds;
	public boolean flag;

	@Override
	public void apply(long clock, World world, Actor map)
	{
		final WorldPulse pulse = world.pulse;

		for (int i = 0; i < targetIds.length; i++)
		{
			final Piece piece = world.findPiece(targetIds[i]);

			if (piece != null)
			{
				// continue skips only this piece; the rest of the list is still processed.
				if (pulse != null && pulse.hasBlockingEffectAt(piece.id, actorId, clock))
				{
					continue;
				}

				if (piece.hasMovement && piece.perks.enabled)
				{
					final UnitOrders orders = piece.orders;
					final boolean was = orders.forced;
					// Examples: was true with flag false resets the piece; any change to true, or
					// no change, leaves it as is.
					final boolean now = orders.forced = this.flag;

					if (was && !now)
					{
						ResetUnitsAction.resetUnit(world, piece);
					}
				}
			}
		}
	}

	@Override
	public byte priority()
	{
		return 14;
	}

	@Override
	public boolean isValid(World world, Actor map)
	{
		for (int i = 0; i < targetIds.length; i++)
		{
			final Piece piece = world.findPiece(targetIds[i]);

			// One inactive or foreign piece rejects the whole list; ids with no piece are ignored.
			if (piece != null && (!piece.active || !piece.ownership.matchesOwner(map)))
			{
				return false;
			}
		}

		return true;
	}

	@Override
	public boolean isReady(long clock)
	{
		return ArrayUtils.indexOfLong(targetIds, clock) >= 0;
	}

	@Override
	public int count(World world, long clock)
	{
		final Actor map = world.findActor(actorId);
		final WorldPulse pulse = world.pulse;
		final int count = targetIds.length;

		return pulse.computeDemand(map, false, count, clock);
	}

	@Override
	public boolean isBlocked(World world, long clock)
	{
		final WorldPulse pulse = world.pulse;

		for (int i = 0; i < targetIds.length; i++)
		{
			// Blocked only when every listed id is blocked for this actor at the clock.
			if (!pulse.hasBlockingEffectAt(targetIds[i], actorId, clock))
			{
				return false;
			}
		}

		return true;
	}
}
