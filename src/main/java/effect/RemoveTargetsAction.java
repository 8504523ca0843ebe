/*
 * Destroys listed pieces. apply walks targetIds in order and calls destroyPiece(piece, true) for
 * each piece that exists and is not blocked for this actor at the clock. Each piece must also pass
 * the world's route filter for the map. isValid rejects the action if any existing piece cannot
 * move. It also rejects it when map differs from the actor found for target.
 */
package effect;

import actor.Actor;
import app.ids.IntCode;
import app.model5.Piece;
import app.pulse.WorldPulse;
import app.util.ArrayUtils;
import codec2.TargetedInput;
import game.mission.World;

public final class RemoveTargetsAction extends TargetedInput
{
	public static final EffectCodec factory = new EffectCodec(1);

	public IntCode player;
	public long[] targetIds;

	@Override
	public void apply(long clock, World world, Actor map)
	{
		final WorldPulse pulse = world.pulse;

		for (int i = 0; i < targetIds.length; i++)
		{
			Piece piece = world.findPiece(targetIds[i]);

			// The route filter is read from world.state on every iteration, not cached before the
			// loop.
			if (piece != null && (pulse == null || !pulse.hasBlockingEffectAt(piece.id, actorId, clock)) && world.state.route.filter.isAllowed(map, piece))
			{
				world.destroyPiece(piece, true);
			}
		}
	}

	@Override
	public byte priority()
	{
		return 5;
	}

	@Override
	public boolean isValid(World world, Actor map)
	{
		for (int i = 0; i < targetIds.length; i++)
		{
			Piece piece = world.findPiece(targetIds[i]);

			// The owner test uses the target field, not the piece, so it gives the same answer for
			// every id.
			if (piece != null && (!piece.mover.canMove() || !ArrayUtils.equalsNullSafe(map, world.findActor(target))))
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

		// Demand uses the raw id count with false, like the other target-list actions.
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
