/*
 * Runs one of four phases chosen by mode: 0 hands the team's task to the main sub-squad and MOV
 * orders to the others, 1 loads units, 2 orders load-out, and any other value orders a port step.
 * Each phase sets the sub-squads' orders and checks checkRules, returning 50331658 at the first
 * failure. If every check passes, it sets all orders back to WAIT and returns 16777226. Mode 0 can
 * also stop earlier, when the task's route moved it into another sector or when no goal is set.
 */
package ai.order;

import app.codec.ActionType;
import app.codec.RouteState;
import app.codec.Vec3i;

import app.arena.MapGrid;
import app.crash.Diagnostics;
import app.hud.SessionContext;
import app.model5.Piece;
import app.squad.Squad;
import app.squad.StepType;
import app.squad.SquadRole;
import app.squad.Squad2;
import app.util.ArrayUtils;
import game.ObjectPool;
import game.mission.World;

public final class ModalRoute extends RouteBase
{
	/**
	 * Selects both the label and the phase in findRoute; any value other than 0, 1 and 2 acts as
	 * the port phase.
	 */
	public final int mode;

	public ModalRoute(final int mode)
	{
		super();
		
		this.mode = mode;
	}
	
	@Override
	public final String label()
	{
		switch (this.mode)
		{
		case 0:		return "Route-Goal";
		case 1:		return "Route-Load";
		case 2:		return "Route-LoadOut";
		default:	return "Route-Port";
		}
	}

	@Override
	public final void resetState()
	{
	}
	
	@Override
	public final int findRoute(final SessionContext session, final Squad squad)
	{
		switch (this.mode)
		{
		case 0: /* Main target movement. */
		{
			final World model = session.core.currentWorld();
			final ObjectPool recycle  = model.pool;
			final MapGrid grid	= model.grid;
			
			final RouteState modus = squad.task;
			
			if (modus.hasModus())
			{
				// Only a non-zero routeId that also resolves in the world leads to the resync
				// below.
				final boolean routed  = (modus.routeId != 0L);
				final Vec3i position = modus.position;

				if (routed && modus.resolveRoute(model) != null)
				{
					// position refers to modus.position, so calc copies it before syncToRoute; the
					// old and new values are then compared by sector and by tile.
					final Vec3i        calc = recycle.obtainRect();
					
					calc.assign(position);
					modus.syncToRoute(model);
					
					final boolean equalClass = ArrayUtils.equalsNullSafe(grid.getAreaAt(position.xTile(), position.yTile()),
							grid.getAreaAt(calc.xTile(), calc.yTile()));
					
					final boolean tileClass = position.isAtTile(calc.xTile(), calc.yTile());
					
					recycle.releaseRect(calc);
					
					// A change of sector sets every sub-squad to WAIT and returns at once. A move
					// within the same sector only sets WAIT, so every sub-squad gets its GOAL
					// orders again below.
					if (equalClass == false)
					{
						for (int index = squad.getSquadCount() - 1; index >= 0; index--)
						{
							squad.getSquad(index).order = StepType.WAIT;
						}
						return 33554433;
					}
					else if (tileClass == false)
					{
						for (int index = squad.getSquadCount() - 1; index >= 0; index--)
						{
							squad.getSquad(index).order = StepType.WAIT;
						}
					}
				}
				
				final short minDistance = squad.getMinDistance(model);
				/* First the main squad, then the sub-squads. */
				{
					// findRoute is reached from RouteBase.evaluate only when the team's role order
					// contains MAIN.
					final Squad2 mainSquad = squad.getSquadByRole(SquadRole.MAIN);
					if (mainSquad.order != StepType.GOAL)
					{
						mainSquad.order = StepType.GOAL;
						
						mainSquad.target.reset();
						mainSquad.clearUnitTasks(session);
						mainSquad.clearHostTasks(session);

						// The main sub-squad gets a copy of the team's own task, while the others
						// get a MOV to a position derived from it.
						mainSquad.target.copyFrom(modus);
						
						mainSquad.issueOrders(session);
						mainSquad.setPriority(model, minDistance);
					}
				}

				for (int index = 0; index < SquadRole.allRoles.length; index++)
				{
					final Squad2 squad2 = squad.getSquadByRole(SquadRole.allRoles[index]);
					if (squad2 == null)
					{
						continue;
					}
					else if (squad2.mode == SquadRole.MAIN)
					{
						continue;
					}
					else if (squad2.order == StepType.GOAL)
					{
						continue;
					}
					else
					{
						squad2.order = StepType.GOAL;
						
						final Vec3i pos = recycle.obtainRect();
						// pos starts as the task position, and routeUnitTo may move it toward a
						// walkable cell depending on the host type.
						pos.assign(position);
						
						routeUnitTo(session, squad2, false, pos);
						if (pos.isValid())
						{
							squad2.target.reset();
							squad2.clearUnitTasks(session);
							squad2.clearHostTasks(session);

							squad2.target.setModusAtPosition(ActionType.MOV, pos);
							
							squad2.issueOrders(session);
							squad2.setPriority(model, minDistance);
						}
						else
						{
							/* No valid position for this sub-squad, so it is dropped. */
							squad.activateSquad(session, squad2.mode);
						}
						recycle.releaseRect(pos);
					}
				}
				
				for (int index = squad.getSquadCount() - 1; index >= 0; index--)
				{
					final Squad2 sq = squad.getSquad(index);
					// A failed check returns with the orders still set to GOAL, so the next call
					// does not reassign those sub-squads.
					if (sq.checkRules(StepType.GOAL, model, squad) == false)
					{
						return 50331658;
					}
				}
				
				for (int index = squad.getSquadCount() - 1; index >= 0; index--)
				{
					squad.getSquad(index).order = StepType.WAIT;
				}
				return 16777226;
			}
			else
			{
				Diagnostics.logErrorArg(modus, "Route/Goal: we don't have a proper goal given (goal = {0}).");
				return 33554442;
			}
		}
		case 1:
		{
			final World model = session.core.currentWorld();
			
			// Mode 1 sets LOAD on every call for sub-squads with hosts, while modes 2 and default
			// reassign only when the order differs.
			for (int index1 = squad.getSquadCount() - 1; index1 >= 0; index1--)
			{
				final Squad2 mainSquad = squad.getSquad(index1);
				if (mainSquad.hostCount() > 0)
				{
					mainSquad.order = StepType.LOAD;
				}
				else
				{
					/* Without hosts there is nothing to load. */
					mainSquad.order = StepType.WAIT;
				}
			}
			
			for (int index = 0; index < SquadRole.allRoles.length; index++)
			{
				final Squad2 load = squad.getSquadByRole(SquadRole.allRoles[index]);
				if (load != null)
				{
					// Each pass hands the next unit to enqueueIfReady and removes it from the
					// squad; the loop ends once countUnits reaches 0.
					while (load.countUnits(model) > 0)
					{
						final Piece entry = load.findNextUnit(model);
						session.battle.enqueueIfReady(entry);
						load.removeUnitEntry(session, entry);
					}
					
					// A squad left with no units is dropped through activateSquad instead of
					// having its rules checked.
					if (load.unitCount() <= 0)
					{
						/* The squad has no more units to be loaded. */
						squad.activateSquad(session, load.mode);
					}
					else if (load.checkRules(StepType.LOAD, model, null) == false)
					{
						return 50331658;
					}
				}
			}
			
			for (int index = squad.getSquadCount() - 1; index >= 0; index--)
			{
				squad.getSquad(index).order = StepType.WAIT;
			}

			return 16777226;
		}
		case 2:
		{
			final World model = session.core.currentWorld();
			for (int index1 = squad.getSquadCount() - 1; index1 >= 0; index1--)
			{
				final Squad2 mainSquad = squad.getSquad(index1);
				
				if (mainSquad.hostCount() > 0)
				{
					if (mainSquad.order != StepType.LOAD_OUT)
					{
						mainSquad.order = StepType.LOAD_OUT;

						// Orders are issued only when the sub-squad has no target modus of its
						// own.
						if (!mainSquad.target.hasModus())
						{
							mainSquad.issueOrders(session);
						}
					}
				}
				else
				{
					mainSquad.order = StepType.WAIT;
				}
			}
			
			for (int index = squad.getSquadCount() - 1; index >= 0; index--)
			{
				final Squad2 load = squad.getSquad(index);
				if (load.checkRules(StepType.LOAD_OUT, model, null) == false)
				{
					return 50331658;
				}
			}
			
			for (int index = squad.getSquadCount() - 1; index >= 0; index--)
			{
				squad.getSquad(index).order = StepType.WAIT;
			}
			
			return 16777226;
		}
		default:
		{
			final World model = session.core.currentWorld();
			
			for (int index1 = squad.getSquadCount() - 1; index1 >= 0; index1--)
			{
				final Squad2 mainSquad = squad.getSquad(index1);
				
				if (mainSquad.order != StepType.PORT)
				{
					mainSquad.order = StepType.PORT;

					if (!mainSquad.target.hasModus())
					{
						mainSquad.issueOrders(session);
					}
				}
			}
			
			for (int index = squad.getSquadCount() - 1; index >= 0; index--)
			{
				final Squad2 load = squad.getSquad(index);
				// The port phase checks the LOAD_OUT rules, the same as mode 2.
				if (load.checkRules(StepType.LOAD_OUT, model, null) == false)
				{
					return 50331658;
				}
			}
			
			for (int index = squad.getSquadCount() - 1; index >= 0; index--)
			{
				squad.getSquad(index).order = StepType.WAIT;
			}
			
			return 16777226;
		}
		}
	}
}
