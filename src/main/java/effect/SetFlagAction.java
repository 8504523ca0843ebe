/*
 * Sets each listed armed piece's gunner.engaged to flag. When a gunner goes from engaged to not
 * engaged, the whole piece is reset through ResetUnitsAction.resetUnit. Missing pieces, pieces
 * blocked for this actor at the clock, and unarmed pieces are skipped. isValid requires every
 * existing listed piece to be active and owned by the map.
 */
package effect;

import actor.Actor;
import app.combat.Gunner;
import app.model5.Piece;
import app.pulse.WorldPulse;
import app.util.ArrayUtils;
import codec2.TargetedInput;
import game.mission.World;

public final class SetFlagAction extends TargetedInput
{
	public long[] targetIds;
	public boolean flag;

	@Override
	public void apply(long clock, World world, Actor map)
	{
		final WorldPulse pulse = world.pulse;

		for (int i = targetIds.length - 1; i >= 0; i--)
		{
			final Piece piece = world.findPiece(targetIds[i]);

			if (piece != null && (pulse == null || !pulse.hasBlockingEffectAt(piece.id, actorId, clock)))
			{
				if (piece.hasArmament)
				{
					final Gunner gunner = piece.gunner;
					final boolean was = gunner.engaged;
					// The old value is read before assigning. Examples: was true with flag false
					// resets the piece; was false with flag false does nothing; setting true never
					// resets.
					final boolean now = gunner.engaged = this.flag;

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
		return 12;
	}

	@Override
	public boolean isValid(World world, Actor map)
	{
		for (int i = 0; i < targetIds.length; i++)
		{
			final Piece piece = world.findPiece(targetIds[i]);

			// Ids with no piece are ignored; one inactive or foreign piece rejects the whole list.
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

		// Blocked only when every listed id is blocked for this actor at the clock.
		for (int i = 0; i < targetIds.length; i++)
		{
			if (!pulse.hasBlockingEffectAt(targetIds[i], actorId, clock))
			{
				return false;
			}
		}

		return true;
	}
}
