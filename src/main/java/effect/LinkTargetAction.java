/*
 * Points the first weapon tracker of each armed piece in one of player's squads at the piece for
 * targetId. Nothing happens if the pulse blocks that squad slot for player at the clock. isValid
 * requires the squad on this map with pieces. It also requires a target that exists, has a hit
 * profile, is active, and whose combatant isNotProtectedFrom the map.
 */
package effect;

import actor.Actor;
import app.ids.IntCode;
import app.model5.Piece;
import app.pulse.WorldPulse;
import spawn.Squad;
import app.codec.TargetTracker;
import codec2.TargetedInput;
import game.mission.World;

public final class LinkTargetAction extends TargetedInput
{
	public static final EffectCodec factory = new EffectCodec(7);

	public IntCode player;
	public int index;
	public long targetId;

	@Override
	public void apply(final long clock, final World world, final Actor map)
	{
		final WorldPulse pulse = world.pulse;

		if (pulse == null || !pulse.hasBlockingEffect(index, player, clock))
		{
			final Actor actor = world.findActor(player);
			final Squad squad = actor.getSlot(index);
			// The target may have vanished between validation and apply, so enemy can be null
			// here.
			final Piece enemy = world.findPiece(targetId);

			// Squad pieces are walked from last to first.
			for (int i = squad.pieces.size - 1; i >= 0; i--)
			{
				final Piece piece = squad.getPiece(i);

				// isDamageableBy is called with the gunner delegate's first arm, and possibly with
				// a null enemy. Pieces for which it returns false keep their old tracker target.
				if (piece.hasArmament && piece.gunner.isDamageableBy(enemy, ((Piece) piece.gunner.delegate).armament.arms[0]))
				{
					final TargetTracker tracker = piece.gunner.slots[0];

					if (enemy != null)
					{
						tracker.lastId = enemy.id;
					}
					else
					{
						// A missing target clears the tracker id to 0.
						tracker.lastId = 0L;
					}
				}
			}
		}
	}

	@Override
	public byte priority()
	{
		return 51;
	}

	@Override
	public boolean isValid(World world, Actor map)
	{
		final Actor actor = world.findActor(player);
		final Squad squad = actor.getSlot(index);

		if (squad != null && squad.map.equals(map) && squad.pieces.size > 0)
		{
			final Piece target = world.findPiece(targetId);

			if (target != null && target.hasHitProfile && target.active && target.combatant.isNotProtectedFrom(map))
			{
				return true;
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

		return pulse.computeDemand(map, true, count, clock);
	}

	@Override
	public boolean matches(IntCode key, int index)
	{
		// Matching is by player and squad slot index.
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
