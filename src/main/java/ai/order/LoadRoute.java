/*
 * Plans a target position for a team's load or load-out move, then on each call routes one idle
 * sub-squad that is outside the team task's sector toward it. The first call after a reset clears
 * every sub-squad's tasks and picks the target. In load mode that is the goal location, unless a
 * TEL hop is chosen; the hop gives every sub-squad a TEL task and returns at once. In load-out
 * mode it is the best-rated border cell of the goal sector next to a sector the squad can reach.
 * The second phase finds a path from the squad's unit location, trims it at restricted or shore
 * cells, and gives a MOV to all sub-squads in that sector. The planned flag and target persist
 * across calls until resetState clears them.
 */
package ai.order;

import app.codec.ActionType;
import app.codec.Levels;
import app.codec.RouteState;
import app.codec.TargetRef;
import app.codec.Vec3i;

import app.arena.Cell;
import app.arena.Link;
import app.arena.MapGrid;
import app.arena.Node;
import app.collect.ActionTask;
import app.collect.ObjectList;
import app.collect.RingBuffer;
import app.crash.Diagnostics;
import app.hud.SessionContext;
import ai2.InputQueue;
import app.model5.Piece;
import app.model5.PieceKind;
import effect.TriggerEffect;
import app.parse.TaskDispatcher;
import app.ui12.ActionCallback;
import app.squad.Squad;
import app.squad.SquadRole;
import app.squad.Squad2;
import app.util.ArrayUtils;
import app.ui13.GameBase;
import actor.Actor;
import game.ObjectPool;
import game.mission.World;
import logging.LogLevel;
import stock.Asset;

/* Plans where a team goes to load into (or unload from) its transports and sends the sub-squads there. */
public final class LoadRoute extends RouteBase
{
	/**
	 * Set on the first findRoute call so that the planning in step 1 runs only once; resetState
	 * clears it.
	 */
	public boolean	planned	= false;
	/**
	 * Position the sub-squads are moved toward in step 2; it is null until the first findRoute
	 * call plans it.
	 */
	public Vec3i		target;

	/**
	 * Chooses the planning branch and how paths are trimmed: true plans toward the goal location
	 * with an optional TEL hop and cuts the path before restricted cells, false plans a border
	 * cell and looks for a shore cell.
	 */
	public final boolean loadMode;//FALSE === load out

	public LoadRoute(final boolean load)
	{
		super();

		this.loadMode = load;
	}

	@Override
	public final String label()
	{
		return "Route-Find/" + (this.loadMode ? "Load" : "LoadOut");
	}

	@Override
	public final int findRoute(final SessionContext session, final Squad team)
	{
		// The same session.core object is used as the input queue for submitted commands and as
		// the source of the current actor and world.
		final InputQueue cmdQueue = session.core;
		
		final Actor actor	= cmdQueue.currentActor();
		final World model = session.core.currentWorld();
		final ObjectPool recycle  = model.pool;
		final MapGrid grid	= model.grid;
		final GameBase	ratings	 = session.pathing.ratings;
		
		/* 1. Plan the target once. */
		if (planned == false)
		{
			planned = true;

			// Drops every sub-squad's previous target and tasks before a new plan is made.
			for (int index = team.getSquadCount() - 1; index >= 0; index--)
			{
				final Squad2 squad = team.getSquad(index);
				squad.target.reset();
				squad.clearUnitTasks(session);
				squad.clearHostTasks(session);
			}

			final Vec3i seaMouth	= team.getGoalLocation(session);

			if (loadMode)
			{
				// Stays the target unless the TEL branch below returns first.
				this.target = seaMouth;

				/* In half of the cases try to use a TEL link from the squads' land sector to the goal sector. */
				if (session.units.nextInt(100) >= 50)
				{
					final Node mouthSector = grid.getAreaAtPos(seaMouth);
					if (mouthSector != null && mouthSector.flipped)
					{
						// Ends as the one sector shared by all present sub-squads. It is null when
						// any sub-squad has no sector, has a sector that is not flipped, or has a
						// sector different from an earlier one; the break keeps that null.
						Node commonLandSect = null;
						for (int index = 0; index < SquadRole.allRoles.length; index++)
						{
							final Squad2 squad = team.getSquadByRole(SquadRole.allRoles[index]);
							if (squad == null)
							{
								continue;
							}
							else
							{
								final Node sector = squad.commonSector(model);
								if (sector == null || !sector.flipped || (commonLandSect != null && !commonLandSect.equals(sector)))
								{
									commonLandSect = null;
									break;
								}
								else
								{
									commonLandSect = sector;
								}
							}
						}
						
						if (commonLandSect != null && commonLandSect.flipped)
						{
							final ObjectList allTEL = model.getPieceList(PieceKind.TEL);
							// A TEL in the shared sector whose rally target stands in the goal
							// sector is chosen. If it is not both validated and owned by the
							// actor, the loop stops at it; otherwise scanning goes on and a later
							// match overwrites it. A TEL we own without a rally target becomes the
							// source only while no source is set, and a later rally match can
							// replace it.
							Piece sourceTEL = null;
							Piece targetTEL = null;
							for (int index = allTEL.size - 1; index >= 0; index--)
							{
								final Piece telHost = (Piece)allTEL.items[index];
								// Only TELs that are busy and also have a non-empty queue are
								// skipped; a busy TEL with an empty queue still passes.
								if (telHost.status.busy && telHost.queue.size != 0)
								{
									continue;
								}

								// A validated TEL is used only if its owner matches the actor.
								if (telHost.hasValidator && !telHost.ownership.matchesOwner(actor))
								{
									continue;
								}

								if (!telHost.status.isAvailable())
								{
									continue;
								}

								final Node telHostSect = grid.getAreaAtPos(telHost.placed.position);
								if (commonLandSect.equals(telHostSect))
								{
									if (telHost.rally.hasRallyTarget(model))
									{
										final Piece targetHost = telHost.rally.rallyTarget.resolve(model);
										if (targetHost != null)
										{
											/* The linked TEL has to stand in the goal sector. */
											final Node targetHostSect = grid.getAreaAtPos(targetHost.placed.position);
											if (mouthSector.equals(targetHostSect))
											{
												if (!telHost.hasValidator || !telHost.ownership.isOwnedBy(actor))
												{
													sourceTEL = telHost;
													targetTEL = targetHost;
													break;
												}
												sourceTEL = telHost;
												targetTEL = targetHost;
											}
											else
											{
												continue;
											}
										}
									}
									else if (telHost.hasValidator && telHost.ownership.isOwnedBy(actor))
									{
										if (sourceTEL == null)
										{
											sourceTEL = telHost;
										}
									}
								}
							}
							
							if (sourceTEL != null)
							{
								// targetTEL is still null when the source came from the
								// owned-without-rally case; then a goal-sector TEL is looked for
								// and a command for the source is queued.
								if (targetTEL == null)
								{
									/* Link our own TELs in the goal sector to the source TEL. */
									for (int index = allTEL.size - 1; index >= 0; index--)
									{
										final Piece telHost = (Piece)allTEL.items[index];
										if (telHost.status.busy && telHost.queue.size != 0)
										{
											continue;
										}
										
										// Unlike the first scan, this one requires the TEL to be
										// idle and owned by the actor.
										if (!telHost.status.isIdle())
										{
											continue;
										}
										
										if (!telHost.hasValidator || !telHost.ownership.isOwnedBy(actor))
										{
											continue;
										}
										else
										{
											final Node telHostSect = grid.getAreaAtPos(telHost.placed.position);
											if (mouthSector.equals(telHostSect))
											{
												// Queues a command that moves the source TEL onto
												// the goal-sector TEL. The first matching TEL we
												// own gets the command and becomes the target.
												final TargetRef moveOnTel = recycle.obtainKey();
												// Fills the pooled key with a reference to the
												// goal-sector TEL, which becomes the command's
												// target.
												moveOnTel.setFrom(telHost);
												final TriggerEffect command = new TriggerEffect();
												command.targets = new long[] { sourceTEL.id };
												command.target = moveOnTel;
												cmdQueue.submitInput(command);
												targetTEL = telHost;
												break;
											}
										}
									}
								}
								
								if (targetTEL != null)
								{
									boolean result = true;
									// The resource check runs only when the source TEL is
									// validated and owned by us; otherwise result stays true and
									// the TEL task is used.
									if (sourceTEL.hasValidator && sourceTEL.ownership.isOwnedBy(actor))
									{
										final Asset resources = recycle.obtainNode();
										session.battle.collectOverlays(resources, true);
										/* This will only work if we have nothing negative, so no debts. */
										result = !resources.hasNegative();
										// The pooled node is given back as soon as hasNegative has
										// been read.
										recycle.releaseNode(resources);
									}

									if (result)
									{
										/* Give every sub-squad the TEL task. */
										for (int index = 0; index < team.getSquadCount(); index++)
										{
											final Squad2 squad = team.getSquad(index);
											
											// Each sub-squad gets its own pooled state, filled
											// with a TEL action at the source TEL's position and
											// copied into its target.
											final RouteState state = recycle.obtainOverlay();
											state.assignFromRoute(ActionType.TEL, sourceTEL, sourceTEL.placed.position);
											
											squad.target.reset();
											squad.clearUnitTasks(session);
											squad.clearHostTasks(session);

											squad.target.copyFrom(state);
										}

										// Returns at once, so step 2 does not run on this call;
										// planned stays true and target keeps the goal location
										// for later calls.
										return 16777226;
									}
								}
							}
						}
					}
				}
			}
			else
			{
				// For load-out the target falls back to the goal location when the goal sector is
				// missing or not flipped, when no sub-squad has a usable sector, or when no edge
				// was picked.
				final Node seaMouthSector = grid.getAreaAtPos(seaMouth);
				if (seaMouthSector != null && seaMouthSector.flipped)
				{
					/* Find a squad position from which a coastal sector bordering the goal sector can be reached. */
					Vec3i landRef	  = null;
					Node	landRefSect = null;

					// Takes the first sub-squad, in role order, whose unit location lies outside
					// the goal sector in a sector that is either coastal and linked to the goal
					// sector, or not coastal but linked to a coastal sector that is.
					for (int index = 0; index < SquadRole.allRoles.length; index++)
					{
						final Squad2 squad = team.getSquadByRole(SquadRole.allRoles[index]);
						if (squad == null)
						{
							continue;
						}
						else
						{
							final Vec3i commonLandPos = squad.findUnitLocation(model);

							if (commonLandPos != null)
							{
								final Node currentSect = grid.getAreaAt(commonLandPos.xTile(), commonLandPos.yTile());

								if (seaMouthSector != currentSect && currentSect != null)
								{
									if (!currentSect.coastal)
									{
										if (currentSect.links != null)
										{
											for (int linkIndex = currentSect.links.size - 1; linkIndex >= 0; linkIndex--)
											{
												final Link border = (Link)currentSect.links.get(linkIndex);
												// A link joins two sectors, and the neighbour is
												// whichever end is not currentSect.
												final Node nextSect = ArrayUtils.equalsNullSafe(currentSect, border.first) ? border.second : border.first;
												
												if (nextSect.coastal && nextSect.findLink(seaMouthSector) != null)
												{
													landRef	   = commonLandPos;
													landRefSect = nextSect;
													break;
												}
											}
										}
										// Leaves the role loop once a neighbour matched; otherwise
										// the next sub-squad is tried.
										if (landRef != null)
										{
											break;
										}
									}
									else if (currentSect.findLink(seaMouthSector) != null)
									{
										landRef	   = commonLandPos;
										landRefSect = currentSect;
										break;
									}
								}
							}
						}
					}

					if (landRef != null)
					{
						/* Pick the best rated border cell that is near to the squad. */
						final Link link = seaMouthSector.findLink(landRefSect);
						int			count = link.count();
						// Starting at Integer.MIN_VALUE lets the first edge win the comparison.
						int			bestQuality	= Integer.MIN_VALUE;
						Vec3i		next			= null;

						for (int index = count - 1; index >= 0; index--)
						{
							final app.arena.SpawnEntry edge = link.getEdge(index, seaMouthSector);
							// The rating outweighs distance: each rating point is worth 1000
							// distance units. For example, rating 3 at distance 40 scores 2960 and
							// rating 2 at distance 5 scores 1995, so the first edge wins.
							final int quality = ratings.rateAt(edge.position) * 1000 -
									landRef.distanceTo(edge.position);
							if (quality > bestQuality)
							{
								next		 = edge.position;
								bestQuality = quality;
							}
						}

						if (next != null)
						{
							this.target = next;
						}
						else
						{
							this.target = seaMouth;
						}
					}
					else
					{
						this.target = seaMouth;
					}
				}
				else
				{
					this.target = seaMouth;
				}
			}
		}

		/* 2. The first idle sub-squad outside of the goal sector is sent to the target. */
		for (int index = 0; index < SquadRole.allRoles.length; index++)
		{
			final Squad2 squad = team.getSquadByRole(SquadRole.allRoles[index]);
			// Only sub-squads without a pending task are routed, and only the first one found, since
			// every branch below returns.
			if (squad != null && !squad.target.hasModus())
			{
				final Node currentSector	= squad.commonSector(model);
				// Compares against the sector of team.task.position, not the sector of
				// this.target.
				final Node targetSector	= grid.getAreaAtPos(team.task.position);

				// Sub-squads already in that sector are skipped, and the loop moves on to the next
				// role.
				if (ArrayUtils.equalsNullSafe(currentSector, targetSector) == false)
				{
					final Vec3i writePos = squad.findUnitLocation(model);
					// A sub-squad without a sector is still routed when its unit level is ALL or
					// AIR; otherwise it goes to the error return below.
					if (writePos != null &&
							(currentSector != null || squad.unitTypus() == Levels.ALL || squad.unitTypus() == Levels.AIR))
					{
						final Vec3i targetPos	= this.target;
						Vec3i		  targetMove = writePos;

						// In load mode a squad that already stands on a restrictedA cell skips
						// path finding and keeps its own position as targetMove.
						if (loadMode == false || !grid.getCellAt(writePos).turf.restrictedA)
						{
							// Path finding is skipped for AIR hosts, which leaves callback null.
							final ActionCallback callback = 
									(squad.hostTypus() != Levels.AIR) ?
									grid.paths.findPath(null, actor, writePos.xPos, writePos.yPos,
									targetPos.xPos, targetPos.yPos, false) : null;

							if (callback == null)
							{
								// Without a path, load-out moves straight to the target, while
								// load keeps the squad's own position.
								if (loadMode == false)
								{
									targetMove = targetPos;
								}
							}
							else
							{
								final RingBuffer path = (RingBuffer)callback.target;
								Cell result = null;

								if (loadMode)
								{
									/* Take the last cell before the path reaches the water. */
									for (int index1 = 0; index1 < path.size; index1++)
									{
										final Cell cell = (Cell)path.getObject(index1);
										if (cell.turf.restrictedA == false)
										{
											continue;
										}
										else
										{
											// If the very first path cell is restricted, the
											// squad's own cell is used.
											if (index1 > 0)
											{
												result = (Cell)path.getObject(index1 - 1);
											}
											else
											{
												result = grid.getCellAt(writePos);
											}
											break;
										}
									}
									// A path with no restricted cell ends at its last cell, or at
									// the squad's own cell when the path is empty.
									if (result == null)
									{
										if (path.size > 0)
										{
											result = (Cell)path.getObject(path.size - 1);
										}
										else
										{
											result = grid.getCellAt(writePos);
										}
									}
								}
								else
								{
									/* Take the first shore cell of the path inside the target sector. */
									final Node targetSect = grid.getAreaAtPos(targetPos);
									for (int index1 = 0; index1 < path.size; index1++)
									{
										final Cell edge = (Cell)path.getObject(index1);
										if (edge.turf.shore && ArrayUtils.equalsNullSafe(targetSect, grid.getAreaAtPos(edge.position)))
										{
											result = edge;

											break;
										}
									}
									// Without a shore cell in the target sector, the target cell
									// itself is used.
									if (result == null)
									{
										result = grid.getCellAt(targetPos);
									}
								}

								// result can be null here only when getCellAt returned null for
								// the chosen position.
								if (result == null)
								{
									final ActionTask stupidTaskString = 
											new ActionTask(writePos, grid, targetPos, 24);

									Diagnostics.getLogger().logLazy(LogLevel.T_ERR,
											"AI router finder: could not find beach, i.e. 'null' for {0}.", stupidTaskString);

									return 33554512;
								}

								// The move goes to the neighbour that findBestNeighbor picks
								// around the chosen cell, not to the cell itself.
								final Cell simplePos = grid.findBestNeighbor(result.position.xTile(), result.position.yTile(), false, null);
								if (simplePos == null)
								{
									Diagnostics.logErrorArg(result.position, "AI router finder: no unblocked tile found for {0}.");
									return 33554512;
								}
								else
								{
									targetMove = simplePos.position;
								}
							}
						}

						for (int index1 = 0; index1 < team.getSquadCount(); index1++)
						{
							final Squad2 loadingSquad = team.getSquad(index1);
							// Only sub-squads in the routed squad's sector get the move.
							if (ArrayUtils.equalsNullSafe(loadingSquad.commonSector(model), currentSector))
							{
								loadingSquad.target.reset();
								loadingSquad.clearUnitTasks(session);
								loadingSquad.clearHostTasks(session);
								loadingSquad.target.setModusAtPosition(ActionType.MOV, targetMove);
							}
						}

						/* Wait while any sub-squad still has a task. */
						for (int index1 = team.getSquadCount() - 1; index1 >= 0; index1--)
						{
							if (team.getSquad(index1).target.hasModus())
							{
								return 50331728;
							}
						}

						// Reached only when no sub-squad reports a modus after the assignment
						// above.
						return 16777296;
					}

					// Reached when the squad has no unit location, or has no sector while its unit
					// level is neither ALL nor AIR; the dispatcher built here is passed only to
					// the log.
					final TaskDispatcher task = new TaskDispatcher(squad, model,
							writePos, currentSector, 7, false);

					Diagnostics.getLogger().logLazy(LogLevel.T_ERR, "AI route finder: {0}!", task);
					return 33554433;
				}
			}
		}

		// No idle sub-squad is outside the goal sector.
		return 16777217;
	}

	@Override
	public final void resetState()
	{
		// Clearing planned makes the next findRoute plan the target again.
		this.planned = false;
		this.target	 = null;
	}
}
