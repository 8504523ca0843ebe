/*
 * Points the first weapon tracker of each listed target piece at the source piece. apply walks
 * targetIds from last to first. It skips ids with no piece, pieces the pulse blocks for this actor
 * at the clock, and pieces the route filter disallows for the map. It also skips pieces whose
 * gunner.isDamageableBy returns false for the source and the delegate's first arm. isValid, count
 * and isBlocked all read the same targetIds array.
 */
package effect;

import actor.Actor;
import app.codec.TargetTracker;
import app.model5.Piece;
import app.pulse.WorldPulse;
import spawn.SteerMode;
import app.util.ArrayUtils;
import codec2.TargetedInput;
import game.mission.World;

public final class AssignTargetAction extends TargetedInput
{
	public long sourceId;
	public long[] targetIds;

	@Override
	public void apply(long clock, World world, Actor map)
	{
		final SteerMode steerMode = world.state.route.filter;
		final WorldPulse pulse = world.pulse;
		final Piece source = world.findPiece(sourceId);

		for (int i = targetIds.length - 1; i >= 0; i--)
		{
			final Piece piece = world.findPiece(targetIds[i]);

			// A null pulse skips the blocking test entirely, so every found piece goes on to the
			// filter and damage checks.
			if (piece != null && (pulse == null || !pulse.hasBlockingEffectAt(piece.id, actorId, clock)))
			{
				if (steerMode.isAllowed(map, piece) && piece.hasArmament && piece.gunner.isDamageableBy(source, ((Piece) piece.gunner.delegate).armament.arms[0]))
				{
					final TargetTracker tracker = piece.gunner.slots[0];

					// If sourceId no longer resolves to a piece, the tracker is cleared to 0
					// rather than keeping its previous target.
					if (source != null)
					{
						tracker.lastId = source.id;
					}
					else
					{
						tracker.lastId = 0L;
					}
				}
			}
		}
	}

	@Override
	public byte priority()
	{
		return 11;
	}

	@Override
	public boolean isValid(World world, Actor map)
	{
		// Any found target that is inactive, or whose holder.getHpPercent() returns false, rejects
		// the whole action; ids with no piece are ignored.
		for (int i = 0; i < targetIds.length; i++)
		{
			Piece piece = world.findPiece(targetIds[i]);

			if (piece != null && (!piece.active || !piece.holder.getHpPercent()))
			{
				return false;
			}
		}

		Piece source = world.findPiece(sourceId);

		// After the targets pass, the source itself must exist, carry a hit profile and be active.
		return source != null && source.hasHitProfile && source.active;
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
		// Demand is computed from the raw id count, including ids whose pieces no longer exist.
		final int count = targetIds.length;

		return pulse.computeDemand(map, false, count, clock);
	}

	@Override
	public boolean isBlocked(World world, long clock)
	{
		final WorldPulse pulse = world.pulse;

		// Blocked only when every target is blocked; one unblocked id lets the action proceed, and
		// an empty targetIds returns true.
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
