/*
 * Returns listed pieces to an idle state. resetUnit is the shared step used by this file and by
 * the squad-route, order-clearing, flag and stun actions. For each capability a piece has, it
 * clears unpinned orders, resets the view and clears the job link. It also resets weapon trackers,
 * sets the combatant to FixMode.NON and rewinds progress to 0. apply first filters ids by pulse
 * blocking and the route filter.
 */
package effect;

import actor.Actor;
import app.codec.FixMode;
import app.codec.Link;
import app.codec.RouteState;
import app.codec.TargetTracker;
import app.combat.Combatant;
import app.combat.Gunner;
import app.combat.ProgressState;
import app.combat.UnitOrders;
import app.model5.Piece;
import app.pulse.WorldPulse;
import spawn.SteerMode;
import app.util.ArrayUtils;
import codec2.TargetedInput;
import game.mission.World;

public final class ResetUnitsAction extends TargetedInput
{
	public long[] targetIds;

	public static void resetUnit(final World world, final Piece piece)
	{
		// Null pieces are ignored, so callers can pass a findPiece result straight in.
		if (piece != null)
		{
			if (piece.hasMovement)
			{
				final UnitOrders orders = piece.orders;
				final RouteState currentOrder = orders.currentOrder;

				// Pinned orders survive. With no current order at all, clearOrders is still
				// called.
				if (currentOrder == null || !currentOrder.modus.isPin)
				{
					orders.clearOrders(world);
				}
			}

			if (piece.hasView)
			{
				piece.view.resetView();
			}

			if (piece.hasJob)
			{
				final Link link = piece.actionTask.action;

				// The job link is cleared to no kind and id 0.
				link.kind = null;
				link.id = 0L;
			}

			if (piece.hasArmament)
			{
				final Gunner gunner = piece.gunner;
				// Only the first armCount trackers of the delegate's armament are reset, from last
				// to first.
				for (int i = ((Piece) gunner.delegate).armament.armCount - 1; i >= 0; i--)
				{
					final TargetTracker tracker = gunner.slots[i];

					tracker.reset();
				}
			}

			if (piece.hasHitProfile)
			{
				final Combatant combat = piece.combatant;

				combat.state = FixMode.NON;
			}

			// An in-range piece that is active and owned first has addAll(unitRef.targetKey) run
			// on the owner's cmdQueue. Then its progress goes to 0. Inactive or ownerless pieces
			// are rewound without the cmdQueue step.
			if (piece.hasDefinition && piece.progress.isInRange())
			{
				if (piece.active)
				{
					final Actor actor = piece.ownership.owner;

					if (actor != null)
					{
						actor.cmdQueue.addAll(piece.unitRef.targetKey);
					}
				}

				final ProgressState progress = piece.progress;

				if (progress.isInRange())
				{
					progress.setPosition(0, world);
				}
			}

			// A piece whose progress is at max is also rewound to 0, without touching any
			// cmdQueue.
			if (piece.hasDefinition && piece.progress.isAtMax())
			{
				final ProgressState progress = piece.progress;

				if (progress.isAtMax())
				{
					progress.setPosition(0, world);
				}
			}
		}
	}

	@Override
	public void apply(long clock, World world, Actor map)
	{
		final SteerMode steerMode = world.state.route.filter;
		final WorldPulse pulse = world.pulse;

		// Ids are processed from last to first.
		for (int i = targetIds.length - 1; i >= 0; i--)
		{
			final Piece piece = world.findPiece(targetIds[i]);

			if (piece != null && (pulse == null || !pulse.hasBlockingEffectAt(piece.id, actorId, clock)))
			{
				if (steerMode.isAllowed(map, piece))
				{
					resetUnit(world, piece);
				}
			}
		}
	}

	@Override
	public byte priority()
	{
		return 18;
	}

	@Override
	public boolean isValid(World world, Actor map)
	{
		for (int i = 0; i < targetIds.length; i++)
		{
			final Piece piece = world.findPiece(targetIds[i]);

			// Any found target that is inactive, or whose holder.getHpPercent() returns false,
			// invalidates the whole list.
			if (piece != null && (!piece.active || !piece.holder.getHpPercent()))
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
			if (!pulse.hasBlockingEffectAt(targetIds[i], actorId, clock))
			{
				return false;
			}
		}

		return true;
	}
}
