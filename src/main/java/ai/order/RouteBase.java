/*
 * Base for route actions. evaluate drops empty squads, then, for each role, tracks a progress hash
 * of the sub-squad's target, units and hosts. A sub-squad whose hash stays the same past a
 * deadline is removed, and findRoute is called only when the team's role order contains MAIN.
 * reset clears subclass state through resetState and rearms every deadline. routeUnitTo is a
 * shared helper that moves a position toward a walkable cell based on the host type.
 */
package ai.order;

import app.arena.Cell;
import app.arena.MapGrid;
import app.arena.Node;
import app.codec.Vec3i;
import app.collect.LongBuffer;
import app.crash.Diagnostics;
import app.error2.ArenaException;
import app.hud.SessionContext;
import app.model5.Piece;
import app.squad.Squad;
import app.squad.SquadRole;
import app.squad.Squad2;
import game.mission.World;

public abstract class RouteBase extends NamedAction
{
	/**
	 * Per role index, the turn count after which an unchanged sub-squad counts as stuck;
	 * Long.MAX_VALUE means the deadline is unset.
	 */
	public final long lastProgressTicks[]  = new long[SquadRole.allRoles.length];
	/**
	 * Last progress hash per role index, compared on each evaluate call.
	 */
	public final int  lastProgressHashes[] = new int [lastProgressTicks.length];
	
	public RouteBase()
	{
		super(0);
	}
	
	public abstract void resetState();
	public abstract int findRoute(final SessionContext session, final Squad squad);
	
	@Override
	public final int evaluate(final Object o, final Object aiTeam)
	{
		final SessionContext	session	= (SessionContext)o;
		final Squad					team	= (Squad)aiTeam;
		
		final World model = session.core.currentWorld();
		
		NamedAction.releaseEmptySquads(session, team);
		
		// The owner's turn count, the clock the deadlines are measured in.
		final long currentAiM = model.state.owner.turns;
		
		for (int index = 0; index < SquadRole.allRoles.length; index++)
		{
			final Squad2 squad = team.getSquadByRole(SquadRole.allRoles[index]);
			if (squad != null)
			{
				final int targetHash = squad.target.hashCode();
				int unitHash = 1;
				int hostHash = 1;

				final int unitCount = squad.unitCount();
				for (int i1 = unitCount - 1; i1 >= 0; i1--)
				{
					final Piece unit = squad.unitAt(i1, model);
					unitHash = unitHash * 17 + unit.hashCode();
					unitHash = unitHash * 19 + unit.placed.position.hashCode();
				}
				
				final int hostCount = squad.hostCount();
				for (int i1 = hostCount - 1; i1 >= 0; i1--)
				{
					final LongBuffer realList = (LongBuffer)squad.hosts.primary;
					
					final Piece host = model.pieceById(realList.get(i1));
					hostHash = hostHash * 23 + host.hashCode();
					hostHash = hostHash * 41 + host.placed.position.hashCode();
				}
				
				// Combines host, unit and target hashes, so a change in any unit, host, position
				// or the target restarts the deadline.
				final int progressHash = hostHash * 137 + (unitHash * 31 + targetHash);
				
				/* A squad whose units, hosts and route stay unchanged until the deadline is stuck and gets removed. */
				if (lastProgressTicks[index] >= Long.MAX_VALUE ||
						progressHash != lastProgressHashes[index])
				{
					// Three minutes in milliseconds are converted to turns by dividing by the
					// span; for example, a span of 100 adds 1800 turns to the current count.
					final long delayMs = 1000L * 60 * 3;
					
					lastProgressTicks[index]  = (delayMs / model.state.ownerInfo.span) + currentAiM;
					lastProgressHashes[index] = progressHash;
				}
				else if (currentAiM >= lastProgressTicks[index])
				{
					Diagnostics.logErrorArgs(squad, "AI route: squad {0} for {1} is stuck and didn't move for a while (we remove)!", team);
					
					team.activateSquad(session, squad.mode);
					
					// Resetting the slot to MAX_VALUE makes a later sub-squad in this role start a
					// fresh deadline.
					lastProgressTicks[index]  = Long.MAX_VALUE;
					lastProgressHashes[index] = 0;
				}
			}
		}

		if (team.squadsByRole.order.contains(SquadRole.MAIN))
		{
			return findRoute(session, team);
		}

		return 33554433;
	}

	@Override
	public final void reset()
	{
		resetState();

		for (int index = 0; index < lastProgressTicks.length; index++)
		{
			lastProgressTicks[index]  = Long.MAX_VALUE;
			lastProgressHashes[index] = 0;
		}
	}

	public static void routeUnitTo(final SessionContext session, final Squad2 unitSquad, final boolean retreat, final Vec3i to)
	{
		final World model   = session.core.currentWorld();
		final MapGrid grid    = model.grid;
		
		if (unitSquad.hostCount() > 0)
		{
			// Ordinal 0 leaves the position unchanged, and any ordinal above 3 throws. Ordinals 1
			// to 3 snap it with walkTowardCell, using 5 for retreat and 4 otherwise, and only when
			// the goal area exists and has a totalCount above 0.
			switch (unitSquad.hostTypus().ordinal())
			{
			case 0:
				break;
			case 1:
			case 2:
			case 3:
			{
				final Node goalArea = grid.getAreaAt(to.xTile(), to.yTile());
				if (goalArea != null && goalArea.totalCount() > 0)
				{
					final Cell target = grid.walkTowardCell(retreat ? 5 : 4, to);
					// Writes into the caller's vector in place, which is how ModalRoute receives
					// the adjusted position.
					to.assign(target.position);
				}
				break;
			}
			default:	throw new ArenaException("Typus not implemented: " + unitSquad.hostTypus(), 0);
			}
		}
	}
}
