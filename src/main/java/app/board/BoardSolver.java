/*
 * Drives one AI turn as a resumable state machine: each call to advance runs one phase against the
 * session's battle settings and returns false, until the final phase resets step to 0 and returns
 * true. The early phases prune stale piece ids from two builders, enqueue units, sync carrier
 * mount flags and recount free carrier stand space. The later phases step each plan once per call,
 * rebuild reachability hints from non-allied actors, and spread queued builds over producers. The
 * final phase decides whether to open a new plan and scores map areas to choose where. Progress
 * lives in step and cursor, so callers must keep calling advance on the same instance until it
 * returns true.
 */
package app.board;

import app.collect.ActionTask;
import app.collect.Builder;
import app.collect.Buffer2;
import app.collect.Callbacks;
import app.collect.ObjectHashSet;
import app.collect.ObjectList;
import app.collect.OrderedStore;
import app.collect.RankedList;

import app.codec.FixMode;
import app.codec.RouteState;
import app.codec.UnitRecord;
import app.codec.Vec3i;

import app.combat.ForgeConfig;
import app.combat.PlacedComponent;
import app.combat.RallyQueue;

import app.error2.ArenaException;

import app.hud.SessionContext;

import app.model5.Model;
import app.model5.Piece;

import app.parse.TaskDispatcher;

import app.util.ArrayUtils;

import app.arena.MapGrid;
import app.arena.Node;

import app.squad.SquadManager;

import actor.Actor;

import ai.TerrainSettings;
import ai.HintSolver;
import ai.RealmAi;

import ai2.InputQueue;

import ai.scoring.ChainScore;
import ai.scoring.Movement;

import effect.SetMarkerEffect;
import effect.SetMountFlagEffect;
import effect.SetPassiveFlagEffect;

import game.GameState;
import game.ObjectPool;
import game.mission.World;

import goal.Goal;

import stock.StockItem;
import research.model.UnlockChecker;

public final class BoardSolver {

	/**
	 * Only the value 1 changes toString, which then prints step and cursor as a label.
	 */
	public final int mode;
	/**
	 * Index of the phase that advance runs next. Values 0 to 6 pick a case, and anything higher
	 * falls to the final phase, which sets it back to 0.
	 */
	public int step;
	/**
	 * Position in ctx.entries for the per-plan phases 3 and 5. Each phase resets it to 0 when it
	 * passes the end, so the other one starts from the first plan.
	 */
	public int cursor;

	public BoardSolver(int mode)
	{
		this.mode = mode;
	}

	/**
	 * Runs exactly one phase per call and returns true only from the final phase, after step is
	 * back at 0. Every other phase returns false, including the per-plan phases while plans
	 * remain.
	 */
	public boolean advance(SessionContext session)
	{
		final TerrainSettings ctx = session.battle;
		final InputQueue processor = session.core;
		switch (this.step)
		{
			case 0:
			{
				final SessionContext sessionContext = (SessionContext) ctx.transportName;
				final TaskDispatcher level = sessionContext.pathing.level;
				final Model[] array = ((Model[][]) level.third)[28];
				final World world = sessionContext.core.currentWorld();
				final Builder builder = (Builder) ctx.buffer;
				// Walks backwards so that removeAt(i) never shifts an entry still to be checked.
				// An id is dropped when its piece is gone, inactive, disabled, held by a frozen
				// owner, or routed to a locked target. It is also dropped when the piece is a
				// carrier with a sealed rally whose model is in group 28.
				for (int i = ((Buffer2) builder.primary).size - 1; i >= 0; --i)
				{
					final Piece piece = world.findPiece(((Buffer2) builder.primary).get(i));
					if (piece == null || !piece.active || (piece.attachment.isHeld() && piece.attachment.holder.owner.frozen) || (piece.attachment.isRouted() && piece.attachment.route.target.locked) || piece.status.isDisabled() || (piece.hasMountBay && piece.rally.isSealed() && ArrayUtils.indexOfObject(array, piece.model) >= 0))
						builder.removeAt(i);
				}
				final World world2 = ((SessionContext) ctx.transportName).core.currentWorld();
				final Builder builder2 = ctx.builderB;
				// builderB only loses ids whose piece no longer exists; phase 2 then seeds and
				// adjusts carrier counts in it.
				for (int k = ((Buffer2) builder2.primary).size - 1; k >= 0; --k)
				{
					if (world2.findPiece(((Buffer2) builder2.primary).get(k)) == null)
						builder2.removeAt(k);
				}
				this.step++;
				return false;
			}
			case 1:
			{
				final SessionContext sessionContext2 = (SessionContext) ctx.transportName;
				final InputQueue inputQueue = sessionContext2.core;
				final Actor currentActor = inputQueue.currentActor();
				final Goal snapshot = sessionContext2.core.currentWorld().state.snapshot;
				for (int l = currentActor.buffs.size - 1; l >= 0; --l)
				{
					final Piece unit = currentActor.getBuff(l);
					// A unit is enqueued only when all of these hold: it is active; it lacks
					// movement or a hit profile, or has combatant state NON; it is not a defender
					// in the goal snapshot; it has no cached route; it belongs to no squad; and it
					// is not reported as a taken target.
					if (unit.active && (!unit.hasMovement || !unit.hasHitProfile || unit.combatant.state == FixMode.NON) && !snapshot.isDefender(unit))
					{
						final RouteCache routeCache = sessionContext2.pathing;
						if (!routeCache.routes.keys.contains(unit.id))
						{
							final SquadManager economy = sessionContext2.economy;
							if (economy.findSquadAt(unit) == null && !economy.isTargetTaken(unit, null))
								ctx.enqueueIfReady(unit);
						}
					}
					// Keep the carrier's mount flag in step with its active state
					if (unit.hasMountBay && unit.mountBay.bayGuide)
					{
						// rallyOverride is compared with the Boolean constants, so a null override
						// differs from both and an effect is submitted either way. No effect is
						// sent when the override already matches the active state.
						if (unit.active && unit.rally.rallyOverride != Boolean.TRUE)
						{
							final SetMountFlagEffect setMountFlag = new SetMountFlagEffect();
							setMountFlag.targets = new long[] { unit.id };
							setMountFlag.flag = Boolean.TRUE;
							inputQueue.submitInput(setMountFlag);
						}
						else if (!unit.active && unit.rally.rallyOverride != Boolean.FALSE)
						{
							final SetMountFlagEffect setMountFlag2 = new SetMountFlagEffect();
							setMountFlag2.targets = new long[] { unit.id };
							setMountFlag2.flag = Boolean.FALSE;
							inputQueue.submitInput(setMountFlag2);
						}
					}
				}
				this.step++;
				return false;
			}
			case 2:
			{
				final SessionContext sessionContext3 = (SessionContext) ctx.transportName;
				final World world3 = sessionContext3.core.currentWorld();
				final Actor currentActor2 = sessionContext3.core.currentActor();
				final Builder builder3 = ctx.builderB;
				// The first pass seeds builderB with each stand-enabled carrier's stand size,
				// overwriting any count already stored for that id.
				for (int n = currentActor2.buffs.size - 1; n >= 0; --n)
				{
					final Piece respawnPoint = currentActor2.getBuff(n);
					if (respawnPoint.hasMountBay && respawnPoint.mountBay.standEnabled)
						builder3.putLong(respawnPoint.id, (long) respawnPoint.mountBay.bayStand.size);
				}
				// The second pass subtracts one per rally passenger, so the stored value becomes
				// free stand places: a stand of 3 holding two passengers ends at 1. Ids whose
				// piece is gone are skipped.
				for (int n2 = ((Buffer2) builder3.primary).size - 1; n2 >= 0; --n2)
				{
					final Piece unit2 = world3.findPiece(((Buffer2) builder3.primary).get(n2));
					if (unit2 == null)
						continue;
					for (int k2 = unit2.rally.rallyPoints.size - 1; k2 >= 0; --k2)
					{
						final Piece mount2 = unit2.rally.getRallyAt(k2);
						// Charge the passenger to the nearest enclosing carrier that holds it
						Piece mount3 = null;
						// Follows previous links from the passenger's current route. The first
						// resolved carrier that lists the passenger among its rally points is
						// charged; if none does, the unit whose rally list was being walked is
						// charged instead.
						for (RouteState next = mount2.attachment.route; next != null; next = next.previous)
						{
							final Piece mount4 = next.resolveRoute(world3);
							if (mount4 != null && mount4.hasMountBay && mount4.rally.rallyPoints.contains(mount2, false))
							{
								mount3 = mount4;
								break;
							}
						}
						if (mount3 != null)
							builder3.putLong(mount3.id, builder3.lookupLong(mount3.id) - 1L);
						else
							builder3.putLong(unit2.id, builder3.lookupLong(unit2.id) - 1L);
					}
				}
				this.step++;
				return false;
			}
			case 3:
			{
				// Runs one plan's runAiStep per call. The cursor moves on only when that returns
				// true, so a plan needing more calls is retried next time. An empty entry list
				// moves straight on to phase 4.
				if (this.cursor < ((ObjectList) ctx.entries).size && ctx.runAiStep(ctx.getEntry(this.cursor)))
					this.cursor++;
				if (this.cursor >= ((ObjectList) ctx.entries).size)
				{
					this.cursor = 0;
					++this.step;
				}
				break;
			}
			case 4:
			{
				final HintSolver hints = ctx.hints;
				final World world5 = processor.currentWorld();
				final Actor actor5 = processor.currentActor();
				final TaskDispatcher level3 = session.pathing.level;
				// All five hint sets are cleared so the marks reflect only this scan.
				hints.reached.clear();
				hints.marked.clear();
				hints.candidates.clear();
				hints.excluded.clear();
				hints.kept.clear();
				for (int i = world5.actorCount() - 1; i >= 0; --i)
				{
					final Actor other = world5.actorAt(i);
					if (other.isAlliedWith(actor5))
						continue;
					final SessionContext otherSession = session.findSession(other);
					if (otherSession != null)
					{
						// Mark the planned targets of another session's plans
						final TerrainSettings otherBattle = otherSession.battle;
						final HintSolver otherHints = otherBattle.hints;
						for (int j = ((ObjectList) otherBattle.entries).size - 1; j >= 0; --j)
						{
							final RealmAi plan = otherBattle.getEntry(j);
							for (int k = plan.slotLines.size - 1; k >= 0; --k)
							{
								final Vec3i position = plan.slotPositions.get(k);
								if (position != null)
								{
									final Model model = ((ChainScore) plan.slotLines.get(k)).head();
									final boolean owned = ((ObjectHashSet) level3.owner).containsByIdentity(model);
									// slotPositions, slotLines and slotDirections are read at the
									// same index k, so the three lists must stay aligned. Slots
									// with no position are skipped.
									final int amount = plan.slotDirections.get(k);
									hints.markReachable(world5, otherHints, owned, model, position.xPos, position.yPos, amount);
								}
							}
						}
					}
					else
					{
						// No session drives this actor: mark its placed pieces directly
						final HintSolver ownHints = session.battle.hints;
						// This branch passes this session's own hints as the second argument. It
						// also passes each placed piece's angle, where the plan branch passes a
						// slot direction.
						for (int j = other.buffs.size - 1; j >= 0; --j)
						{
							final Piece piece = other.getBuff(j);
							if (piece.hasModelSpec && piece.isPlaced())
							{
								final boolean owned = ((ObjectHashSet) level3.owner).containsByIdentity(piece.model);
								final PlacedComponent location = piece.placed;
								final Vec3i position = location.position;
								hints.markReachable(world5, ownHints, owned, piece.model, position.xPos, position.yPos, location.angle);
							}
						}
					}
				}
				this.step++;
				return false;
			}
			case 5:
			{
				// Same cursor pattern as phase 3, calling update with the session held in
				// transportName.
				if (this.cursor < ((ObjectList) ctx.entries).size && ctx.getEntry(this.cursor).update((SessionContext) ctx.transportName))
					this.cursor++;
				if (this.cursor >= ((ObjectList) ctx.entries).size)
				{
					this.cursor = 0;
					++this.step;
					return false;
				}
				break;
			}
			case 6:
			{
				final World world6 = processor.currentWorld();
				final ObjectPool pool = world6.pool;
				final Actor actor6 = processor.currentActor();
				// Both containers come from the world's pool and are released at the end of this
				// phase, so nothing may keep a reference to them afterwards.
				final ObjectList producers = pool.obtainArray();
				final RankedList queue = pool.obtainCursor();
				for (int i = actor6.buffs.size - 1; i >= 0; --i)
				{
					final Piece piece = actor6.getBuff(i);
					// Only eligible carriers with rally enabled become producers. Each is also
					// marked when its rally queue is not ready, and has a pending passive flag
					// cleared.
					if (Callbacks.isEligible(piece) && (piece.hasMountBay && piece.rally.rallyEnabled))
					{
						if (!piece.rallyQueue.ready)
						{
							final SetMarkerEffect marker = new SetMarkerEffect();
							marker.targets = new long[] { piece.id };
							marker.marked = true;
							processor.submitInput(marker);
						}
						if (piece.rally.passivePending)
						{
							final SetPassiveFlagEffect passive = new SetPassiveFlagEffect();
							passive.targets = new long[] { piece.id };
							passive.passive = false;
							processor.submitInput(passive);
						}
						producers.add(piece);
						// A model enters the queue once, the first time any producer lists it and
						// it can be built for this actor. Its count is the actor's stat for that
						// model.
						for (int j = piece.production.items.size - 1; j >= 0; --j)
						{
							final Model model = piece.production.itemAt(j);
							if (!queue.index.contains(model) && model.buildInfo.canBuildFor(world6, actor6, false))
								queue.setCount(model, actor6.getStat(model));
						}
						// Starts at 1: every rally entry after the head gets an indexed input,
						// while the head is kept for the matching below.
						for (int j = 1; j < piece.rallyQueue.entries.size; ++j)
						{
							final UnitRecord entry = piece.rallyQueue.getEntry(j);
							processor.sendIndexedInput(piece, entry.unit, entry.height);
						}
					}
				}
				// The list is sorted using the queue itself as comparator; rankOf then scores
				// producers by where their current head sits in this order.
				queue.list.sort(queue);
				// Hand each queued model to the producer that fits it best
				while (producers.size > 0)
				{
					final ObjectList pending = queue.list;
					if (pending.size <= 0)
						break;
					int i = 0;
					while (i < pending.size)
					{
						final Model model = (Model) pending.get(i);
						Piece best = null;
						int bestScore = Integer.MIN_VALUE;
						// Producers are scored per model. One whose head already is this model
						// wins at once. An idle one scores 0 unless a score of 0 or more was
						// already found, and a busy one scores minus its head's rank. Heads ranked
						// 2 and 5 give -2 and -5, so the first is picked, and an idle producer
						// beats both.
						for (int j = producers.size - 1; j >= 0; --j)
						{
							final Piece candidate = (Piece) producers.get(j);
							if (!candidate.production.canProduce(model))
								continue;
							final RallyQueue rally = candidate.rallyQueue;
							if (rally.entries.size < 1)
							{
								if (bestScore < 0)
								{
									best = candidate;
									bestScore = 0;
								}
								continue;
							}
							final Model current = rally.getEntry(0).unit;
							if (model.equals(current))
							{
								best = candidate;
								break;
							}
							final int score = -queue.rankOf(current);
							if (score > bestScore)
							{
								best = candidate;
								bestScore = score;
							}
						}
						// The chosen producer is removed from producers, so each producer receives
						// at most one model in this phase. When its head already matches the
						// model, nothing is sent.
						if (best != null)
						{
							final RallyQueue rally = best.rallyQueue;
							if (rally.entries.size >= 1)
							{
								// A different head is sent back through sendIndexedInput before
								// the new model is requested with sendTimedInput.
								if (!model.equals(rally.getEntry(0).unit))
								{
									final UnitRecord entry = best.rallyQueue.getEntry(0);
									processor.sendIndexedInput(best, entry.unit, entry.height);
									processor.sendTimedInput(best, model, 1, true);
								}
							}
							else
							{
								processor.sendTimedInput(best, model, 1, true);
							}
							producers.remove(best, false);
							++i;
						}
						else
						{
							// i is not advanced here, because the loop relies on this removal
							// shrinking pending. Once producers run out, every remaining model is
							// dropped this way, which ends both loops.
							queue.remove(model);
						}
					}
				}
				pool.releaseCursor(queue);
				pool.releaseArray(producers);
				this.step++;
				return false;
			}
			default:
			{
				final SessionContext sessionContext4 = (SessionContext) ctx.transportName;
				final World world4 = sessionContext4.core.currentWorld();
				final GameState snapshot2 = world4.state;
				final InputQueue inputQueue2 = sessionContext4.core;
				final Actor currentActor3 = inputQueue2.currentActor();
				final MapGrid grid = world4.grid;
				final RouteCache routeCache2 = sessionContext4.pathing;
				final TaskDispatcher level2 = routeCache2.level;
				// Model groups are read by fixed index from level.third; group 5 supplies the
				// field models tested below.
				final Model[] fieldModels = ((Model[][]) level2.third)[5];
				// Field units are present, or a forge that has units can make one
				boolean fieldReady = false;
				for (int combatModel = 0; combatModel < fieldModels.length; ++combatModel)
				{
					if (ctx.countOf(fieldModels[combatModel]) >= 1)
					{
						fieldReady = true;
						break;
					}
				}
				// Failing that, any group 19 forge model the AI has at least one of makes it
				// ready, provided its config lists a group 5 model.
				if (!fieldReady)
				{
					final Model[] forgeModels = ((Model[][]) level2.third)[19];
					for (int n4 = 0; !fieldReady && n4 < forgeModels.length; ++n4)
					{
						if (ctx.countOf(forgeModels[n4]) >= 1)
						{
							final ForgeConfig forge = forgeModels[n4].mapObject;
							for (int k3 = 0; k3 < fieldModels.length; ++k3)
							{
								if (forge.containsIniModel(fieldModels[k3]))
								{
									fieldReady = true;
									break;
								}
							}
						}
					}
				}
				// Still not ready: if a group 5 model flagged isGen can be built, the turn ends
				// here without opening a plan.
				if (!fieldReady)
				{
					final World buildWorld = inputQueue2.currentWorld();
					final Actor buildActor = inputQueue2.currentActor();
					final Model[] buildable = ((Model[][]) level2.third)[5];
					for (int n5 = 0; n5 < buildable.length; ++n5)
					{
						final Model model = buildable[n5];
						if (model.isGen && model.buildInfo.canBuildFor(buildWorld, buildActor, true))
						{
							this.step = 0;
							return true;
						}
					}
				}
				final ActionTask sequence = routeCache2.sequence;
				final UnlockChecker unlocks = inputQueue2.currentActor().equipment;
				// Groups 19, 16 and 12 are tried in that order. One enabled model whose tech is
				// unlocked is enough; with none, the turn ends without a plan.
				boolean canProduce = false;
				final Model[] forgeModels2 = ((Model[][]) level2.third)[19];
				for (int n6 = 0; n6 < forgeModels2.length; ++n6)
				{
					if (forgeModels2[n6].enabled && unlocks.isUnlocked(forgeModels2[n6].rules.tech))
					{
						canProduce = true;
						break;
					}
				}
				if (!canProduce)
				{
					final Model[] models16 = ((Model[][]) level2.third)[16];
					for (int n7 = 0; n7 < models16.length; ++n7)
					{
						if (models16[n7].enabled && unlocks.isUnlocked(models16[n7].rules.tech))
						{
							canProduce = true;
							break;
						}
					}
				}
				if (!canProduce)
				{
					final Model[] models12 = ((Model[][]) level2.third)[12];
					for (int n8 = 0; n8 < models12.length; ++n8)
					{
						if (models12[n8].enabled && unlocks.isUnlocked(models12[n8].rules.tech))
						{
							canProduce = true;
							break;
						}
					}
				}
				if (!canProduce)
				{
					this.step = 0;
					return true;
				}
				final ObjectList list = (ObjectList) ctx.entries;
				boolean b;
				int n3;
				// b marks the first plan. With no plans, one is always considered and scored with
				// the first-plan terms.
				if (list.size <= 0)
				{
					b = true;
					n3 = 1;
				}
				else
				{
					// Route output ordinals 0 to 2 never add a plan. Ordinals 3, 4 and 5 add one
					// only when every plan is attackReady and there are fewer than 2, 3 or 4
					// plans. For ordinal 4, two ready plans give n3 1 and three give 0. Other
					// ordinals throw ArenaException.
					switch (snapshot2.route.output.ordinal())
					{
						case 0:
						case 1:
						case 2:
							n3 = 0;
							break;
						case 3:
						case 4:
						case 5:
						{
							int n9 = list.size;
							int n10 = 0;
							for (int l5 = 0; l5 < n9; ++l5)
							{
								if (((RealmAi) list.get(l5)).attackReady)
									++n10;
							}
							// Only open another plan once all current ones are ready and there are few of them
							if (n10 >= n9)
							{
								switch (snapshot2.route.output.ordinal())
								{
									case 3:
										n3 = ((n9 >= 2) ? 0 : 1);
										break;
									case 4:
										n3 = ((n9 >= 3) ? 0 : 1);
										break;
									case 5:
										n3 = ((n9 >= 4) ? 0 : 1);
										break;
									default:
										throw new ArenaException("AI not implemented: " + snapshot2.route.output, 0);
								}
							}
							else
							{
								n3 = 0;
							}
							break;
						}
						default:
						{
							throw new ArenaException("AI not implemented: " + snapshot2.route.output, 0);
						}
					}
					b = false;
				}
				if (n3 != 0)
				{
					final Model[] array2 = ((Model[][]) level2.third)[16];
					final Model[] array3 = ((Model[][]) level2.third)[19];
					Node f = null;
					long n11 = Long.MIN_VALUE;
					for (int n12 = grid.areas.size - 1; n12 >= 0; --n12)
					{
						final Node node = (Node) grid.areas.get(n12);
						// Areas that are flipped, blocked or already held by one of this session's
						// plans are never candidates.
						if (node.flipped || node.isBlocked() || ctx.findEntry(node) != null)
							continue;
						final Model[] f2 = ((Model[][]) level2.third)[5];
						int n13 = 0;
						int n14 = 0;
						boolean b2 = false;
						// n13 becomes 1 when a group 5 unit stands in the area. b2 also turns true
						// when such a unit is elsewhere but an active carrier can bay its model.
						// n14 weighs owned-model pieces in the area: 3 each for groups 16 or 19,
						// and 1 otherwise.
						for (int n15 = currentActor3.buffs.size - 1; n15 >= 0; --n15)
						{
							final Piece unit3 = currentActor3.getBuff(n15);
							if (ArrayUtils.indexOfObject(f2, unit3.model) >= 0)
							{
								if (node.equals(grid.getAreaAtPos(unit3.placed.position)))
								{
									b2 = true;
									n13 = 1;
								}
								else if (!b2)
								{
									for (int n16 = currentActor3.buffs.size - 1; n16 >= 0; --n16)
									{
										final Piece mount5 = currentActor3.getBuff(n16);
										if (mount5.active && mount5.hasMountBay && mount5.mountBay.hasBayModel(unit3.model))
										{
											b2 = true;
											break;
										}
									}
								}
							}
							if (((ObjectHashSet) level2.owner).containsByIdentity(unit3.model) && node.equals(grid.getAreaAtPos(unit3.placed.position)))
								n14 = ((ArrayUtils.indexOfObject(array2, unit3.model) >= 0 || ArrayUtils.indexOfObject(array3, unit3.model) >= 0) ? (n14 + 3) : (n14 + 1));
						}
						// The area needs n14 of at least 3, unless b2 holds and node.count is 256
						// or more.
						if (!b2 || node.count < 256)
						{
							if (n14 < 3)
								continue;
						}
						// Worked first-plan score with n13 1 and n14 4: 1,000,000 plus
						// max(1,000,000, 400,000) gives 2,000,000. A count of 500 adds 500,000, a
						// totalCount of 40 is capped at 30 for 3,000,000, and a yield of 100 adds
						// 2,500, for 5,502,500 in all.
						long n17 = (n13 != 0) ? 1000000L : 0L;
						n17 += Math.max(1000000, n14 * 100000);
						if (b)
						{
							n17 += Math.min(node.count * 1000, 2000000);
							n17 += Math.min(node.totalCount(), 30) * 100000L;
						}
						else if (list.size > 0)
						{
							// Later plans lose the mean distance to existing plan origins. Shifted
							// distances are summed over non-null origins but divided by all plans,
							// using integer division before the 33,000 multiplier. Sums of 6 and 4
							// over two plans therefore subtract 165,000.
							int n18 = 0;
							for (int n19 = 0; n19 < list.size; ++n19)
							{
								final Vec3i pendingTarget = ((RealmAi) list.get(n19)).origin;
								if (pendingTarget == null)
									continue;
								n18 += (node.owner.planarDistance(pendingTarget.xPos, pendingTarget.yPos) >> 10);
							}
							n17 -= n18 / list.size * 33000L;
						}
						long max = 0L;
						for (int n20 = 0; n20 < ((ObjectList) sequence.source).size; ++n20)
							max += ((Movement) ((OrderedStore) sequence.target).order.get(((Movement) ((ObjectList) sequence.source).get(n20)).item)).estimateYield(sequence, world4, currentActor3, node);
						if (b)
						{
							n17 += Math.min(max * 25L, 4000000L);
						}
						else
						{
							// For later plans, an area with zero or negative yield takes a
							// 25,000,000 penalty instead of a bonus capped at 1,000,000.
							n17 += ((max > 0L) ? Math.min(max * 25L, 1000000L) : -25000000L);
						}
						// Penalise areas that other actors already hold or plan for
						int n21 = 1;
						for (int n22 = world4.actorCount() - 1; n22 >= 0; --n22)
						{
							final Actor proxy = world4.actorAt(n22);
							final SessionContext sessionContext5 = sessionContext4.findSession(world4.actorAt(n22));
							// An actor without a session costs 1,000,000 once if any of its
							// owned-model pieces sits in the area; when plans already exist, that
							// also rules the area out.
							if (sessionContext5 == null)
							{
								for (int n23 = proxy.buffs.size - 1; n23 >= 0; --n23)
								{
									final Piece unit4 = proxy.getBuff(n23);
									if (((ObjectHashSet) level2.owner).containsByIdentity(unit4.model) && node.equals(grid.getAreaAtPos(unit4.placed.position)))
									{
										n17 -= 1000000L;
										n21 = ((list.size >= 1) ? 0 : 1);
										break;
									}
								}
								if (n21 == 0)
									break;
							}
							else if (sessionContext5.battle.findEntry(node) != null)
							{
								// A sessioned actor already planning for this area costs 500,000
								// if allied and 1,000,000 otherwise. It rules the area out when
								// this session has plans.
								n17 -= (currentActor3.isAlliedWith(proxy) ? 500000 : 1000000);
								if (list.size >= 1)
								{
									n21 = 0;
									break;
								}
							}
						}
						// Only a strictly greater score wins, so on equal scores the area seen
						// first, the one with the higher index, is kept.
						if (n21 == 0 || n17 <= n11)
							continue;
						f = node;
						n11 = n17;
					}
					// At most one plan is added per turn, and it carries the first-plan flag b.
					if (f != null)
						list.add(new RealmAi(sessionContext4, f, b));
				}
				// Every exit from this phase that does not throw resets step, so the next call
				// starts a new turn at phase 0.
				this.step = 0;
				return true;
			}
		}
		return false;
	}

	@Override
	public String toString()
	{
		// Mode 1 shows progress as a label: step 2 with cursor 0 gives "c1". Other modes use the
		// default Object text.
		switch (this.mode)
		{
			case 1:
				return toLabel(this.step, this.cursor);
		}
		return super.toString();
	}

	/**
	 * Maps column 0 to 'a' and row 0 to '1' by character offset. Columns outside 0 to 25 and rows
	 * outside 0 to 8 give characters that are not lowercase letters or digits.
	 */
	public static String toLabel(int column, int row)
	{
		return "" + (char) (column + 97) + (char) (row + 49);
	}

}
