/*
 * Draws a diagnostic layer over the map and keeps its data current. update() is called repeatedly.
 * On every call it may resign the local player once all human members of its group have left or
 * finished. On one call in twelve it refreshes the list of tracked allied units. On the other
 * calls it runs one slice of a phase machine: gathering unit centroids, fog percentages, strength
 * ratios and heat maps; choosing a target; renaming a unit and balancing squad counts; advancing a
 * solver; refilling two label queues. render() and drawTooltip() only read what update() and the
 * session have stored: route lines, labels, region shading and territory outlines.
 */
package app.hud;

import ai.order.AiPlanFactory;
import ai.order.SlotManager;

import ai2.InputQueue;

import actor.Actor;
import actor.PlayerGroup;
import actor.VisionMap;

import app.arena.MapGrid;
import app.arena.Node;
import app.arena.Region;

import app.board.BoardSolver;
import app.board.Counter;
import app.board.HeightMap;
import app.board.RouteCache;
import app.board.HeightMapCombiner;

import app.codec.RouteState;
import app.codec.Vec3i;

import app.collect.ActionTask;
import app.collect.Buffer2;
import app.collect.Builder;
import app.collect.ByteBuffer2;
import app.collect.LongHashSet;
import app.collect.LongKeyCache;
import app.collect.ObjectList;
import app.collect.ObjectSet;
import app.collect.OrderedStore;
import app.collect.RankedList;

import app.color.ColorUtils;

import app.combat.UnitGroup;
import app.combat.UnitOrders;
import app.combat.UnitState;

import app.config.ConfigReport;

import app.font.Alignment;
import app.font.FontMetrics;
import app.font.ScaledFont;

import app.log.Log;

import app.math.MathUtil;

import app.orders.OrderBook;
import app.orders.OrderSlot;

import ai.Troop;
import ai.TerrainSettings;
import app.realm.Territory;

import app.record.RecordKind;
import app.record.UnitRecord;

import app.graphics.Batch;

import game2.AiDifficulty;

import app.server.ActionHandler;

import app.squad.Squad;
import app.squad.Squad2;
import app.squad.SquadManager;
import app.squad.SquadRole;
import app.squad.AmoInfo;

import app.target.Target;

import app.task.JobLabel;

import app.editor.AbstractFontRenderer;


import app.parse.TaskDispatcher;

import app.render.TextRenderer;

import app.unit.Unit;

import app.util.Equals;
import app.math2.SeededRandom;

import game.ObjectPool;
import app.world.TargetList;

import effect.RenameEffect;
import effect.TargetEffect;
import effect.ToggleResignAction;

import game.mission.World;

import java.util.Arrays;

import icons.IconLinkResolver;
import text.markup.MarkupFormatter;
import text.markup2.MutableStyle;
import text.markup2.TextRope;

/**
 * An overlay for the map, drawing an additional layer of descriptive information.
 */
public final class MapOverlay
{
	/**
	 * Shared by every step of update() and by render(). Its pathing, events, economy and battle
	 * members hold the data that the phases fill in and render() reads back.
	 */
	public final SessionContext session;

	// The phase tells which tool runs next.
	public int phase;
	/**
	 * step counts calls from 0 to 11 and gates the tracked-unit refresh. cursor selects which of
	 * the four sub-steps of phase 0 runs next.
	 */
	public final BoardSolver cycle;
	/**
	 * step is 0 or 1 only. 0 means phase 1 is still choosing a target; any other value submits it
	 * on the next call.
	 */
	public final BoardSolver timer;
	/**
	 * Driven only through advance() in phase 3. The phase moves on once advance() reports true.
	 */
	public final BoardSolver stepper;
	/**
	 * Plays the same two-call role for phase 2 that timer plays for phase 1: the first call
	 * balances squads, the next call renames a unit.
	 */
	public final BoardSolver counter;
	/**
	 * Its cashier is an OrderedStore that render() reads, keyed by squad, to get each squad's job
	 * label.
	 */
	public final SlotManager labelQueue; // 4
	/**
	 * Its cashier is a LongKeyCache. render() walks its order list of unit ids and reads a
	 * JobLabel for each id from its map.
	 */
	public final SlotManager drawQueue; // 5


	/**
	 * Creates a new map overlay.
	 */
	public MapOverlay(InputQueue core, OrderedStore errors, ByteBuffer2 queue, Builder renderer, ActionTask log, TaskDispatcher schedule)
	{
		// Every constructor argument except renderer goes into the session. renderer only supplies
		// the plan factories of the two slot managers below.
		this.session = new SessionContext(core, errors, queue, log, schedule);
		this.phase = 0;

		// The four solvers are told apart by the constructor argument 0 to 3. Only cycle and
		// stepper also have a cursor to zero.
		BoardSolver cycle = new BoardSolver(0);
		cycle.step = 0;
		cycle.cursor = 0;
		this.cycle = cycle;
		BoardSolver timer = new BoardSolver(1);
		timer.step = 0;
		this.timer = timer;
		BoardSolver stepper = new BoardSolver(2);
		stepper.step = 0;
		stepper.cursor = 0;
		this.stepper = stepper;
		BoardSolver counter = new BoardSolver(3);
		counter.step = 0;
		this.counter = counter;

		// Both stores start with a capacity of 128. The label queue uses the renderer's primary
		// factory, the draw queue its secondary one.
		SlotManager labelQueue = new SlotManager((AiPlanFactory) renderer.primary, 0);
		labelQueue.cashier = new OrderedStore(128);
		this.labelQueue = labelQueue;
		SlotManager drawQueue = new SlotManager((AiPlanFactory) renderer.secondary, 1);
		drawQueue.cashier = new LongKeyCache(128);
		this.drawQueue = drawQueue;
	}

	/**
	 * True when the running application's id is present in ActionHandler.pool.
	 */
	public static boolean isReady()
	{
		long id = ConfigReport.getApp().getId();
		return ActionHandler.pool.contains(id);
	}

	/**
	 * The box starts half the measured width left of unitX, so the text is centred on that point.
	 * Example: a width of 40 at unitX 100 gives a box from 60 to 140.
	 */
	public static void drawCenteredText(Batch r, String text, int unitX, int unitY, int unitColor, int styleColor, FontMetrics font)
	{
		int scaledWidth = font.measureText(text);
		int halfWidth = scaledWidth / 2;
		int scaledHeight = font.lineHeight();
		IconLinkResolver codec = MarkupFormatter.codec;
		TextRope rope;
		if (text != null)
		{
			// The whole string goes in with one style, so styleColor applies to every character,
			// and the limit equal to the length appends all of it.
			rope = new TextRope(text.length());
			MutableStyle style = new MutableStyle();
			style.color = styleColor;
			style.flags = 0;
			rope.appendLimited(text, style, text.length());
		}
		else
		{
			rope = null;
		}
		// The box is exactly as wide and tall as the measured text, so the alignment arguments set
		// the text within that tight box.
		font.drawAligned(r, rope, unitColor, unitX - halfWidth, unitY, scaledWidth, scaledHeight, Alignment.CENTRED, Alignment.POPULAR);
	}

	/**
	 * Advances the overlay's bookkeeping by one step.
	 * <p>
	 * When every player of the local group that has a user has resigned or finished, the local player resigns as well.
	 * </p>
	 */
	public final void update()
	{
		// The resign check below runs on every call, before the cycle and phase logic.
		SessionContext session = this.session;
		Actor pc = session.core.currentPlayer();
		boolean removed = pc.removed;
		InputQueue core = session.core;

		// Special logic to close a match where all human players left.
		if (!removed)
		{
			PlayerGroup group = pc.group;
			if (group != null)
			{
				// Only members with a user count. A group with no human members never triggers the
				// resign.
				int players = 0;
				for (Actor member : group.members)
				{
					if (member.hasUser())
					{
						players++;
					}
				}
				if (players > 0)
				{
					int resigned = 0;
					// Counts human members that are removed or finished. Example: three humans
					// with two removed and one finished gives 3, which meets players = 3 and
					// submits a resign for pc.
					for (int pid = group.members.length - 1; pid >= 0; pid--)
					{
						Actor p = group.members[pid];
						if (p.hasUser() && (p.removed || p.finished))
						{
							resigned += 1;
						}
					}
					if (resigned >= players)
					{
						// The resign is sent for pc, the local player, not for the members that
						// left. It goes out as an input rather than changing state directly.
						ToggleResignAction resign = new ToggleResignAction();
						resign.player = pc.def.id;
						resign.resigned = true;
						core.submitInput(resign);
					}
				}
			}
		}

		// step is read before the increment below, so the refresh runs when it is 0. That is one
		// call in twelve, and that call skips the phase machine because done becomes true.
		BoardSolver cycle = this.cycle;
		int step = cycle.step;
		RouteCache pathing = session.pathing;
		boolean done;
		if (step == 0)
		{
			SessionContext context = pathing.context;
			World state = context.core.currentWorld();
			MapGrid grid = state.grid;
			int width = grid.width;
			int height = grid.height;
			Actor you = context.core.currentPlayer();
			VisionMap fog = you.renderer;
			Builder q = pathing.queueA;
			ObjectList all = pathing.queueB;

			// Check if labels still match their units.
			for (int n = ((Buffer2) q.primary).size - 1; n >= 0; n--)
			{
				long aid = ((Buffer2) q.primary).get(n);
				Unit a = state.findPiece(aid);
				// A unit that is gone, dead, or no longer shares vision is dropped. A live
				// non-structure that shares vision is kept as stored, and its region is not
				// updated here.
				if (a != null && a.alive && a.ownership.sharesVisionWith(you))
				{
					if (a.structure)
					{
						// A visible structure gets its current region. A hidden one keeps its last
						// region until the tile of that region's owner stops being seen.
						if (fog.isVisible((app.model5.Piece) a, false))
						{
							// Update location.
							Vec3i p = a.placed.position;
							// The tile is clamped into 0..width-1 and 0..height-1, so a position
							// on or past the map edge still maps to a grid area.
							all.set(n, grid.getAreaAt(MathUtil.clamp(p.xTile(), 0, width - 1), MathUtil.clamp(p.yTile(), 0, height - 1)));
						}
						else
						{
							Vec3i p = ((Node) all.get(n)).owner;
							if (!fog.isSeen(p.xTile(), p.yTile()))
							{
								q.removeValue(aid);
								all.removeAt(n);
							}
						}
					}
				}
				else
				{
					q.removeValue(aid);
					all.removeAt(n);
				}
			}

			// Add labels for new arrivals.
			for (int n = state.playerCount() - 1; n >= 0; n--)
			{
				Actor b = state.playerAt(n);
				if (b.isAlliedWith(you))
				{
					for (int k = b.buffs.size - 1; k >= 0; k--)
					{
						Unit r = b.getBuff(k);
						if (!r.structure || !r.building.concealed)
						{
							UnitState unitState = r.state;
							if (unitState.attachedTo == null && unitState.heldBy == null && (!r.attached || !r.attachment.isActive()))
							{
								long aid = r.id;
								// The secondary set is checked first, so a unit already tracked is
								// never added twice. The unit must also be visible right now.
								if (!((LongHashSet) q.secondary).contains(aid) && fog.isVisible((app.model5.Piece) r, false))
								{
									Vec3i p = r.placed.position;
									int x = MathUtil.clamp(p.xTile(), 0, width - 1);
									int y = MathUtil.clamp(p.yTile(), 0, height - 1);
									// The id and its region are appended together to keep both
									// lists aligned.
									q.addValue(r.id);
									all.add(grid.getAreaAt(x, y));
								}
							}
						}
					}
				}
			}

			done = true;
		}
		else
		{
			done = false;
		}
		// Wraps after 11, so step cycles through 0..11.
		cycle.step += 1;
		if (cycle.step >= 12)
		{
			cycle.step = 0;
		}
		if (!done)
		{
			if (this.phase == 0)
			{
				// Phase 0 spreads its work over four calls, chosen by cursor 0, 1, 2 and then any
				// higher value.
				int cursor = cycle.cursor;
				if (cursor == 0)
				{
					SessionContext context = pathing.context;
					Actor you = context.core.currentPlayer();
					World state = context.core.currentWorld();
					MapGrid grid = state.grid;
					ObjectPool pool = state.rankPool;
					TaskDispatcher schedule = context.pathing.level;
					ObjectSet startNodes = pathing.openA;
					startNodes.clear();
					ObjectSet goalNodes = pathing.openB;
					goalNodes.clear();

					// Three counters from the pool, each keyed by region: unit count, sum of x,
					// and sum of y. They are released at the end of this sub-step.
					RankedList nodeHits = pool.obtainCursor();
					RankedList ntx = pool.obtainCursor();
					RankedList nty = pool.obtainCursor();

					// For each other player, find the unit closest to the average position within each region.
					for (int n = state.playerCount() - 1; n >= 0; n--)
					{
						Actor b = state.playerAt(n);
						if (!you.isAlliedWith(b))
						{
							for (int p = b.buffs.size - 1; p >= 0; p--)
							{
								Unit r = b.getBuff(p);
								if (r.hasMovement && schedule.includes(r.unitType))
								{
									Region t = grid.getAreaAtPos(r.placed.position);
									if (t.passable)
									{
										// Only moving units of types the schedule includes,
										// standing in passable regions, count toward a region's
										// average.
										nodeHits.addCount(1, t);
										ntx.addCount(r.placed.position.xPos, t);
										nty.addCount(r.placed.position.yPos, t);
									}
								}
							}

							for (int m = nodeHits.list.size - 1; m >= 0; m--)
							{
								Node t = (Node) nodeHits.list.get(m);
								int hits = nodeHits.rankOf(t);
								if (hits > 0)
								{
									// Integer division gives the truncated average position.
									// Example: two units at x 10 and 31 sum to 41 over 2 hits,
									// giving 20.
									int x = ntx.rankOf(t) / hits;
									int y = nty.rankOf(t) / hits;

									long pkl = Long.MAX_VALUE;
									Unit pk = null;
									// Picks the region's qualifying unit nearest the average by
									// squared planar distance. On a tie the first one found in
									// this backwards walk is kept.
									for (int k = b.buffs.size - 1; k >= 0; k--)
									{
										Unit r = b.getBuff(k);
										if (Equals.same(grid.getAreaAtPos(r.placed.position), t) && r.hasMovement && schedule.includes(r.unitType))
										{
											long form = r.placed.position.planarDistSq(x, y);
											if (form < pkl)
											{
												pk = r;
												pkl = form;
											}
										}
									}

									// For non-allied players these picks go into openA, which
									// render() labels as base centres.
									startNodes.add(pk.placed.position);
								}
							}
							// Clearing after each player keeps the averages from mixing units of
							// different players.
							nodeHits.clear();
							ntx.clear();
							nty.clear();
						}
					}

					// The same for tracked units of allied players.
					for (int n = state.playerCount() - 1; n >= 0; n--)
					{
						// The same averaging for allied players, but only over units in the
						// tracked list owned by that player. The picks go into openB, which
						// render() labels as enemy bases.
						Actor b = state.playerAt(n);
						if (you.isAlliedWith(b))
						{
							Builder started = pathing.queueA;
							Buffer2 ids = (Buffer2) started.primary;
							for (int output = ids.size - 1; output >= 0; output--)
							{
								Unit r = state.findPiece(ids.get(output));
								if (r != null && r.alive && r.ownership.isOwnedBy(b) && r.hasMovement && schedule.includes(r.unitType))
								{
									Region t = grid.getAreaAtPos(r.placed.position);
									if (t.passable)
									{
										nodeHits.addCount(1, t);
										ntx.addCount(r.placed.position.xPos, t);
										nty.addCount(r.placed.position.yPos, t);
									}
								}
							}

							for (int m = nodeHits.list.size - 1; m >= 0; m--)
							{
								Node t = (Node) nodeHits.list.get(m);
								int hits = nodeHits.rankOf(t);
								if (hits > 0)
								{
									int x = ntx.rankOf(t) / hits;
									int y = nty.rankOf(t) / hits;

									long pkl = Long.MAX_VALUE;
									Unit pk = null;
									for (int output = ids.size - 1; output >= 0; output--)
									{
										Unit r = state.findPiece(ids.get(output));
										if (r != null && r.alive && r.ownership.isOwnedBy(b) && Equals.same(grid.getAreaAtPos(r.placed.position), t) && r.hasMovement
												&& schedule.includes(r.unitType))
										{
											long form = r.placed.position.planarDistSq(x, y);
											if (form < pkl)
											{
												pk = r;
												pkl = form;
											}
										}
									}

									goalNodes.add(pk.placed.position);
								}
							}
							nodeHits.clear();
							ntx.clear();
							nty.clear();
						}
					}

					pool.releaseCursor(nodeHits);
					pool.releaseCursor(ntx);
					pool.releaseCursor(nty);

					cycle.cursor += 1;
				}
				else if (cursor == 1)
				{
					SessionContext context = pathing.context;
					World state = context.core.currentWorld();
					UnitRecord years = state.match.history;
					Actor you = context.core.currentPlayer();
					VisionMap fog = you.renderer;

					// Count tiles.
					MapGrid grid = state.grid;
					int width = grid.width;
					int height = grid.height;
					if (width > 0 && height > 0)
					{
						// cursorA becomes the percentage of tiles not revealed under the given
						// flag, and cursorB the percentage of tiles seen. Example: 25 seen tiles
						// on a 10 by 10 grid give cursorB = 25. An empty grid gives 0 for both.
						pathing.cursorA = 0;
						pathing.cursorB = 0;
						for (int y = 0; y < height; y++)
						{
							for (int x = 0; x < width; x++)
							{
								if (!fog.isRevealedAt(x, y, -536870912))
								{
									pathing.cursorA += 1;
								}
								if (fog.isSeen(x, y))
								{
									pathing.cursorB += 1;
								}
							}
						}
						int tiles = width * height;
						// The counts are multiplied by 100 before the division, so the integer
						// percentage truncates only once.
						pathing.cursorA = pathing.cursorA * 100 / tiles;
						pathing.cursorB = pathing.cursorB * 100 / tiles;
					}
					else
					{
						pathing.cursorA = 0;
						pathing.cursorB = 0;
					}

					// listB is rebuilt from scratch with the ids in listA that are visible now, or
					// that are non-structures on explored ground which were seen before. Ids that
					// no longer resolve to a unit are removed from listA itself.
					Builder clearLabels = pathing.listB;
					((Buffer2) clearLabels.primary).size = 0;
					((LongHashSet) clearLabels.secondary).clear();
					Builder knownLabels = pathing.listA;
					for (int n = ((Buffer2) knownLabels.primary).size - 1; n >= 0; n--)
					{
						Unit b = state.findPiece(((Buffer2) knownLabels.primary).get(n));
						if (b != null)
						{
							if (fog.isVisible((app.model5.Piece) b, false) || !b.structure && fog.isExplored(b.placed.position) && fog.wasSeen(b))
							{
								clearLabels.addValue(b.id);
							}
						}
						else
						{
							knownLabels.removeAt(n);
						}
					}

					// The same rebuild for listD from listC.
					Builder clearPieces = pathing.listD;
					((Buffer2) clearPieces.primary).size = 0;
					((LongHashSet) clearPieces.secondary).clear();
					Builder knownPieces = pathing.listC;
					for (int n = ((Buffer2) knownPieces.primary).size - 1; n >= 0; n--)
					{
						Unit b = state.findPiece(((Buffer2) knownPieces.primary).get(n));
						if (b != null)
						{
							if (fog.isVisible((app.model5.Piece) b, false) || !b.structure && fog.isExplored(b.placed.position) && fog.wasSeen(b))
							{
								clearPieces.addValue(b.id);
							}
						}
						else
						{
							knownPieces.removeAt(n);
						}
					}

					// Recall attention spots.
					Builder spotted = pathing.listE;
					((Buffer2) spotted.primary).size = 0;
					((LongHashSet) spotted.secondary).clear();
					// listE gets the history's live units owned by the local player, but only
					// while the history has an active count.
					if (years.activeCount() > 0)
					{
						for (int n = years.size() - 1; n >= 0; n--)
						{
							Unit r = years.unitAt(n);
							if (r.alive && r.ownership.isOwnedBy(you))
							{
								spotted.addValue(r.id);
							}
						}
					}

					// Find AI bases.
					Builder bases = pathing.listF;
					((Buffer2) bases.primary).size = 0;
					((LongHashSet) bases.secondary).clear();
					// listF is filled only when the history kind is BASES. From each live,
					// shared-vision structure in it with at least one order, it takes the order's
					// target if that target is alive and owned by the local player.
					if (years.kind() == RecordKind.BASES)
					{
						for (int n = years.size() - 1; n >= 0; n--)
						{
							Unit r = years.unitAt(n);
							if (r.alive && r.ownership.sharesVisionWith(you) && r.structure)
							{
								UnitOrders order = r.orders;
								if (order.count >= 1)
								{
									Unit t = order.target;
									if (t.alive && t.ownership.isOwnedBy(you))
									{
										bases.addValue(t.id);
									}
								}
							}
						}
					}

					cycle.cursor += 1;
				}
				else if (cursor == 2)
				{
					SessionContext context = pathing.context;
					World state = context.core.currentWorld();
					// The current player's strength is computed once, outside the loop. The loop
					// also covers that player itself.
					long total = RouteCache.computeCost(context.core.currentPlayer());
					for (int i = state.playerCount() - 1; i >= 0; i--)
					{
						Actor b = state.playerAt(i);
						Counter entry = (Counter) pathing.costs.get(b);
						// A percentage relative to the current player's own strength, clamped to
						// 1..1000. If one player has 30 and the current player has 60, this gives
						// 50; a player ten times stronger would give 1000. A strength of 0 for the
						// current player is treated as 1.
						int percent = (int) (RouteCache.computeCost(b) * 100L / total);
						entry.value = MathUtil.clamp(percent, 1, 1000);
					}
					cycle.cursor += 1;
				}
				else
				{
					SessionContext context = pathing.context;
					World state = context.core.currentWorld();
					Actor you = context.core.currentPlayer();
					// Both heat maps are cleared first, so each pass reflects only the units seen
					// in this call.
					HeightMap enemyHeat = pathing.heightA;
					Arrays.fill(enemyHeat.samples, (short) 0);
					HeightMap trackedHeat = pathing.heightB;
					Arrays.fill(trackedHeat.samples, (short) 0);
					for (int i = state.playerCount() - 1; i >= 0; i--)
					{
						Actor b = state.playerAt(i);
						if (!b.isAlliedWith(you))
						{
							for (int n = b.buffs.size - 1; n >= 0; n--)
							{
								Unit p = b.getBuff(n);
								Vec3i m = p.placed.position;
								int weight = RouteCache.weight((app.model5.Piece) p);
								// Every unit of each non-allied player adds its own weight at its
								// tile.
								enemyHeat.applyBrush(m.xTile(), m.yTile(), weight);
							}
						}
					}
					ObjectList e = pathing.queueB;
					for (int n = e.size - 1; n >= 0; n--)
					{
						// Tracked units are brushed at the owner tile of their stored region, not
						// at their current position, so hidden structures keep their last known
						// spot.
						Unit p = pathing.findRoute(n);
						Vec3i m = ((Node) e.get(n)).owner;
						int weight = RouteCache.weight((app.model5.Piece) p);
						trackedHeat.applyBrush(m.xTile(), m.yTile(), weight);
					}
					// Resetting the cursor means the next pass through phase 0 starts again at the
					// centroid sub-step.
					cycle.cursor = 0;
					this.phase += 1;
				}
			}
			else if (this.phase == 1)
			{
				BoardSolver timer = this.timer;
				int age = timer.step;
				Troop evc = session.events;
				// Phase 1 takes two calls. With step 0 it looks for a target; the next call
				// submits it and moves on.
				if (age != 0)
				{
					if (evc.model != null)
					{
						SessionContext context = evc.config;
						Actor you = context.core.currentPlayer();
						if (you.reach.covers(evc.model))
						{
							// A target in reach but not accepted by the orders is neither
							// submitted nor cleared, so it stays pending into the next cycle.
							if (you.orders.accepts(evc.model.location))
							{
								Target target = evc.model;
								InputQueue targetCore = context.core;
								TargetEffect effect = new TargetEffect();
								effect.playerId = you.def.id;
								effect.targetId = target != null ? target.id : null;
								targetCore.submitInput(effect);
								evc.model = null;
							}
						}
						else
						{
							// The target is out of reach now.
							evc.model = null;
						}
					}
					timer.step = 0;
					this.phase += 1;
				}
				else
				{
					SessionContext context = evc.config;
					// A new target is looked for only when the rules show targets and none is
					// pending.
					if (context.core.currentWorld().match.rules.showTargets && evc.model == null)
					{
						InputQueue targetCore = context.core;
						Actor you = targetCore.currentPlayer();
						TargetList allTargets = targetCore.currentWorld().targets;
						ObjectList near = new ObjectList(allTargets.size(), true);
						for (int n = 0; n < allTargets.size(); n++)
						{
							Target ar = allTargets.get(n);
							if (you.reach.covers(ar))
							{
								near.add(ar);
							}
						}
						if (near.size >= 1)
						{
							near.sort(Troop.pool);
							int count = near.size;
							// Random pick, biased towards the end of the sorted list.
							int offset = MathUtil.sqrt(context.units.nextIntBelow(count * count));
							evc.model = (Target) near.get(near.size - offset - 1);
						}
					}
					timer.step += 1;
				}
			}
			else if (this.phase == 2)
			{
				BoardSolver counter = this.counter;
				int ncount = counter.step;
				SquadManager top = session.economy;
				// Phase 2 takes two calls. With step 0 it balances squad counts; the next call may
				// rename one unit and then moves on.
				if (ncount != 0)
				{
					// A rename is tried only while the match is running, labels remain, and the
					// previously renamed unit no longer exists.
					if (!core.currentWorld().state.owner.isOver() && top.pendingLabels.size > 0)
					{
						World cst = core.currentWorld();
						SessionContext game = top.owner;
						if (game.core.currentWorld().findPiece(top.targetKey) == null)
						{
							AiDifficulty dif = core.currentWorld().state.route.output;
							for (int n = top.squads.size - 1; n >= 0; n--)
							{
								Squad sqd = top.getSquad(n);
								AmoInfo parade = sqd.type;
								int level = cst.state.route.output.ordinal();
								// The threshold depends on the difficulty ordinal and the squad
								// type's ordinal. A threshold of 0 skips the squad. An unlisted
								// difficulty logs a warning and skips every squad.
								int safety;
								if (level == 1)
								{
									int kind = parade.ordinal();
									if (kind == 6 || kind == 7)
									{
										safety = 1;
									}
									else
									{
										safety = 0;
									}
								}
								else if (level == 2 || level == 3 || level == 4 || level == 5)
								{
									int kind = parade.ordinal();
									if (kind == 12 || kind == 13 || kind == 14 || kind == 15 || kind == 17 || kind == 19 || kind == 24)
									{
										safety = 8;
									}
									else
									{
										safety = 0;
									}
								}
								else
								{
									Log.warn(dif, "Labels called but no labels defined for {0}.");
									safety = 0;
								}

								if (safety > 0)
								{
									Squad2 marked = sqd.getSquadByRole(SquadRole.MAIN);
									if (marked != null)
									{
										marked.refresh(session);
										int inrange = 0;
										// A group counts as its pieces plus one. Example: two
										// plain units and one group of three pieces give 2 + 4 =
										// 6.
										for (int k = ((Buffer2) marked.units.primary).size - 1; k >= 0; k--)
										{
											Unit x = cst.findPiece(((Buffer2) marked.units.primary).get(k));
											if (x.isGroup)
											{
												inrange = x.group.pieces.size + 1 + inrange;
											}
											else
											{
												inrange++;
											}
										}

										if (inrange >= safety)
										{
											int num = marked.unitCount();
											SeededRandom rand = session.units;
											Unit pick = marked.unitAt(rand.nextIntBelow(num), cst);

											if (pick.isGroup)
											{
												UnitGroup tree = pick.group;
												int leaves = tree.pieces.size;
												if (leaves > 0)
												{
													// A picked group with pieces is replaced by one
													// random piece. An empty group stays as the pick.
													pick = tree.findAt(rand.nextIntBelow(leaves));
												}
											}

											if (pick.task == null && !pick.unitType.excluded)
											{
												top.targetKey = pick.id;
												ObjectList labels = top.pendingLabels;
												int capacity = labels.size;
												// The label is taken out at random, so each name is
												// used at most once.
												String name = capacity > 0 ? (String) labels.removeAt(game.units.nextIntBelow(capacity)) : null;
												RenameEffect rename = new RenameEffect();
												rename.target = pick.id;
												rename.text = name;
												core.submitInput(rename);
												// Only one unit is renamed per pass. The next rename
												// waits until top.targetKey no longer resolves to a
												// unit.
												break;
											}
										}
									}
								}
							}
						}
					}
					counter.step = 0;
					this.phase += 1;
				}
				else
				{
					// Match the number of squads of each type to the demand.
					for (int basetype = 0; basetype < AmoInfo.ALL_TYPES.length; basetype++)
					{
						AmoInfo base = AmoInfo.ALL_TYPES[basetype];

						// Demand for a type is its free count plus its count in each battle entry.
						int current = base.countFree(session);
						TerrainSettings e = session.battle;
						for (int n = ((ObjectList) e.entries).size - 1; n >= 0; n--)
						{
							current += base.countIn(session, e.getEntry(n));
						}

						if (current > 0)
						{
							ObjectList squads = top.squads;
							// Squads are added empty, with no leader, unit or task, until the
							// type's count reaches the demand.
							while (top.countSquadsOfType(base) < current)
							{
								Squad sd = new Squad();
								sd.type = base;
								sd.leader = null;
								sd.unit = null;
								sd.task = RouteState.create();
								sd.squadsByRole = new OrderedStore(SquadRole.allRoles.length);
								squads.add(sd);
							}
							// Dissolve the weakest squads while there are too many.
							while (top.countSquadsOfType(base) > current + 2)
							{
								int best = Integer.MAX_VALUE;
								Squad sq = null;
								// The weakest squad has the fewest MAIN-role units plus hosts. On
								// a tie the one found first in this backwards walk is removed.
								for (int n = top.countSquadsOfType(base) - 1; n >= 0; n--)
								{
									Squad sqd = top.findSquadOfType(base, n);
									int read = 0;
									for (int i = 0; i < sqd.getSquadCount(); i++)
									{
										Squad2 fr = sqd.getSquad(i);
										if (fr.mode == SquadRole.MAIN)
										{
											read += fr.unitCount() + fr.hostCount();
										}
									}
									if (read < best)
									{
										sq = sqd;
										best = read;
									}
								}

								// Each role entry is passed to activateSquad until squadsByRole is
								// empty, and only then is the squad dropped from the list.
								while (sq.squadsByRole.list.size > 0)
								{
									SquadRole tp = ((Squad2) sq.squadsByRole.getValue(0)).mode;
									sq.activateSquad(top.owner, tp);
								}
								squads.removeValue(sq, false);
							}
						}
						else
						{
							// Release all squads of this type.
							while (top.countSquadsOfType(base) > 0)
							{
								Squad sq = top.findSquadOfType(base, 0);
								while (sq.squadsByRole.list.size > 0)
								{
									SquadRole tp = ((Squad2) sq.squadsByRole.getValue(0)).mode;
									sq.activateSquad(top.owner, tp);
								}
								top.squads.removeValue(sq, false);
							}
						}
					}

					counter.step += 1;
				}
			}
			else if (this.phase == 3)
			{
				if (this.stepper.advance(session))
				{
					this.phase += 1;
				}
			}
			else if (this.phase == 4)
			{
				SlotManager queue = this.labelQueue;
				// The phase stays here, pruning on each call, until observerCount reaches the
				// store's count. Then the store is refilled, the count is reset, and the phase
				// advances.
				if (queue.observerCount >= queue.cashier.getCount())
				{
					queue.refill(session);
					queue.observerCount = 0;
					this.phase += 1;
				}
				else
				{
					queue.prune(session);
				}
			}
			else if (this.phase == 5)
			{
				SlotManager queue = this.drawQueue;
				if (queue.observerCount >= queue.cashier.getCount())
				{
					queue.refill(session);
					queue.observerCount = 0;
					this.phase += 1;
				}
				else
				{
					queue.prune(session);
				}
			}
			else
			{
				// After phase 5 the machine wraps to 0. This call does no other work.
				this.phase = 0;
			}
		}
	}

	/**
	 * Renders the overlay.
	 * @param frameGfx A front to the graphics hardware.
	 * @param state The current world.
	 * @param addRegions Whether the region backgrounds should be drawn.
	 */
	public final void render(Batch frameGfx, World state, boolean addRegions)
	{
		// Dividing by Vec3i.scaleFactor first lets a position value be multiplied straight into
		// pixels on the 64 by 56 tile layout used below.
		float scale = Vec3i.scaleFactor;
		final float nodeWidth = 64.0F / scale;
		final float nodeHeight = 56.0F / scale;

		SessionContext game = this.session;
		if (addRegions)
		{
			RouteCache evl = game.pathing;
			MapGrid ge = state.grid;
			int w = ge.width;
			int h = ge.height;
			HeightMapCombiner most = evl.blendSum;

			for (int y = 0; y < h; y++)
			{
				for (int x = 0; x < w; x++)
				{
					// A positive value shades green, and its fill grows up to a cap of 25. A
					// negative value shades red, capped at 10. Example: 10 gives fill 0.4 in
					// green, while -5 gives 0.5 in red.
					int spot = most.valueAt(x, y);
					if (spot != 0)
					{
						int outline;
						int col;
						if (spot > 0)
						{
							float level = spot;
							if (level > 25.0F)
							{
								level = 25.0F;
							}
							float fill = level / 25.0F;
							outline = ColorUtils.scaleChannels(fill, fill, fill, 1.0F, 0x28000000);
							col = 0x00FF00;
						}
						else
						{
							float level = -spot;
							if (level > 10.0F)
							{
								level = 10.0F;
							}
							float fill = level / 10.0F;
							outline = ColorUtils.scaleChannels(fill, fill, fill, 1.0F, 0x30000000);
							col = 0xFF2020;
						}
						// The hatch colour is derived from the fill colour, and the 0x60000000
						// mask on each line sets its alpha bits.
						int stripe = outline << 1 | col;

						int scrx = x * 64;
						int scry = y * 56;

						frameGfx.fillRect(scrx, scry, 64.0F, 56.0F, outline | col);
						// Diagonal hatching across the tile.
						for (int j = 0; j < 120; j += 8)
						{
							int fx = scrx + (64 <= j ? 64 : j);
							int by = j - 64;
							if (by <= 0)
							{
								by = 0;
							}
							int bx = j - 56;
							if (bx <= 0)
							{
								bx = 0;
							}
							frameGfx.drawLine(fx, by + scry, scrx + bx, (56 <= j ? 56 : j) + scry, 0x60000000 | stripe);
						}
					}
				}
			}
		}

		TerrainSettings realms = game.battle;
		for (int n = ((ObjectList) realms.entries).size - 1; n >= 0; n--)
		{
			Vec3i center = realms.getEntry(n).origin;
			if (center != null)
			{
				// Realm labels sit 25 pixels above their origin, and enemy base labels 25 below,
				// so they do not overlap when points coincide.
				drawCenteredText(frameGfx, " *** AI Realm *** ", MathUtil.round(center.xPos * nodeWidth), MathUtil.round(center.yPos * nodeHeight) - 25,
						-13314305, -16773245, TextRenderer.labelFont);
			}
		}
		RouteCache pathing = game.pathing;
		for (int n = pathing.openA.list.size - 1; n >= 0; n--)
		{
			Vec3i p = (Vec3i) pathing.openA.list.get(n);
			drawCenteredText(frameGfx, " Base Center ", MathUtil.round(p.xPos * nodeWidth), MathUtil.round(p.yPos * nodeHeight), -14614752, -16764928,
					TextRenderer.labelFont);
		}
		ObjectSet enemyBases = pathing.openB;
		for (int n = enemyBases.list.size - 1; n >= 0; n--)
		{
			Vec3i p = (Vec3i) enemyBases.list.get(n);
			drawCenteredText(frameGfx, " Enemy Base ", MathUtil.round(p.xPos * nodeWidth), MathUtil.round(p.yPos * nodeHeight) + 25, -57312, -12582912,
					TextRenderer.labelFont);
		}

		// The first pass draws the route lines, the second one the texts.
		for (int pass = 0; pass < 2; pass++)
		{
			// Lines are drawn on pass 0 and texts on pass 1, so every text lands on top of every
			// line.
			boolean boarders = pass == 0;

			SquadManager tops = game.economy;
			for (int p = 0; p < ((LongKeyCache) this.drawQueue.cashier).order.size; p++)
			{
				LongKeyCache units = (LongKeyCache) this.drawQueue.cashier;
				Unit r = state.findPiece(units.order.get(p));
				// Structures with at least one order are skipped on both passes.
				if (r != null && (!r.structure || r.orders.count < 1))
				{
					Squad sq = tops.findSquadAt((app.model5.Piece) r);

					Squad2 fr = null;
					if (sq != null)
					{
						fr = sq.findSquadAt(r);
					}

					Vec3i p2 = r.placed.position;
					int px = MathUtil.round(p2.xPos * nodeWidth);
					int py = MathUtil.round(p2.yPos * nodeHeight);

					if (boarders)
					{
						// A line is drawn only for an order-less structure in a squad. It goes to
						// the group's target in opaque black, or else to the squad's task position
						// at half alpha.
						if (r.structure && r.orders.count < 1 && sq != null)
						{
							if (fr.target.hasModus())
							{
								Vec3i p3 = fr.target.position;
								int x2 = MathUtil.round(p3.xPos * nodeWidth);
								int y2 = MathUtil.round(p3.yPos * nodeHeight);
								frameGfx.pushAntialias(true);
								frameGfx.drawLine(px, py, x2, y2, 0xFF000000);
								frameGfx.popAntialias();
							}
							else if (sq.task.hasModus())
							{
								Vec3i p3 = sq.task.position;
								int x2 = MathUtil.round(p3.xPos * nodeWidth);
								int y2 = MathUtil.round(p3.yPos * nodeHeight);
								frameGfx.pushAntialias(true);
								frameGfx.drawLine(px, py, x2, y2, 0x7F000000);
								frameGfx.popAntialias();
							}
						}
					}
					else
					{
						String prefix;
						if (sq != null)
						{
							// indexOf plus one gives a 1-based number that matches the n + 1 used
							// in the squad labels further down.
							int pos = tops.squads.indexOf(sq, false) + 1;
							prefix = sq.type + "[" + pos + "]/";
						}
						else
						{
							prefix = "";
						}
						long aid = r.id;
						drawCenteredText(frameGfx, prefix + ((JobLabel) units.map.get(aid)).label(), px, py + 6, 0xFF000000, 0xFFFFFFFF,
								TextRenderer.smallFont);
					}
				}
			}

			for (int n = 0; n < tops.squads.size; n++)
			{
				Squad ns = tops.getSquad(n);
				if (ns.task.hasModus())
				{
					Vec3i p2 = ns.task.position;
					int x1 = MathUtil.round(p2.xPos * nodeWidth);
					int y1 = MathUtil.round(p2.yPos * nodeHeight);

					if (boarders)
					{
						// Each group of a squad with a task gets a line from the task position to
						// the group's target.
						for (int m = 0; m < ns.getSquadCount(); m++)
						{
							Squad2 fr = ns.getSquad(m);
							if (fr.target.hasModus())
							{
								Vec3i p3 = fr.target.position;
								int x2 = MathUtil.round(p3.xPos * nodeWidth);
								int y2 = MathUtil.round(p3.yPos * nodeHeight);
								frameGfx.pushAntialias(true);
								float fy = y2;
								float fx = x2;
								frameGfx.drawLine(x1, y1, fx, fy, 0xFF000000);
								frameGfx.popAntialias();

								// Line on to the group's target unit, unless it stands on the squad's target.
								Unit tr = fr.target.resolveRoute(state);
								if (tr != null)
								{
									Vec3i p4 = tr.placed.position;
									if (!p4.equalsXYZ(p2.xPos, p2.yPos, p2.zPos))
									{
										Vec3i p5 = tr.placed.position;
										frameGfx.pushAntialias(true);
										frameGfx.drawLine(fx, fy, p5.xPos * nodeWidth, nodeHeight * p5.yPos, 0x7F000000);
										frameGfx.popAntialias();
									}
								}
							}
						}
					}
					else
					{
						// Three lines per squad: type and number just below the task point, its
						// job label 12 pixels lower, and its coordinates 15 pixels above.
						drawCenteredText(frameGfx, ns.type + "[" + (n + 1) + "]", x1, y1 + 6, 0xFFFFFFFF, 0xFF000000, TextRenderer.smallFont);
						drawCenteredText(frameGfx, ((JobLabel) ((OrderedStore) this.labelQueue.cashier).order.get(ns)).label().toString(), x1, y1 + 18,
								0xFFFFFFFF, 0xFF000000, TextRenderer.smallFont);
						String diag = Vec3i.formatCoord(p2.xPos) + ":" + Vec3i.formatCoord(p2.yPos);
						drawCenteredText(frameGfx, diag, x1, y1 - 15, 0xFFFFFFFF, 0xFF000000, TextRenderer.smallFont);
					}
				}
			}
		}

		for (int n = 0; n < ((ObjectList) game.battle.entries).size; n++)
		{
			TerrainSettings evl = game.battle;
			MapGrid ge = state.grid;
			int width = ge.width;
			int height = ge.height;
			Territory z = (Territory) evl.territory;

			for (int y = 0; y < height; y++)
			{
				for (int x = 0; x < width; x++)
				{
					// Blocked, claimed and contested tiles are inset by 5, 4 and 3 pixels, so the
					// three frames nest inside one another.
					if (z.isBlocked(x, y))
					{
						float left = x * 64.0F + 5.0F;
						float top = y * 56.0F + 5.0F;
						frameGfx.drawRect(left, top, 54.0F, 46.0F, 0x60000000);
						float right = (x + 1) * 64.0F - 5.0F;
						float bottom = (y + 1) * 56.0F - 5.0F;
						frameGfx.drawLine(left, top, right, bottom, 0x60000000);
						frameGfx.drawLine(right, top, left, bottom, 0x60000000);
					}
					if (z.isClaimed(x, y))
					{
						frameGfx.drawRect(x * 64.0F + 4.0F, y * 56.0F + 4.0F, 56.0F, 48.0F, 822083583);
					}
					if (z.isContested(x, y))
					{
						frameGfx.drawRect(x * 64.0F + 3.0F, y * 56.0F + 3.0F, 58.0F, 50.0F, -2130759680);
					}
				}
			}

			// Outline the border of the territory.
			for (int py = 0; py < height; py++)
			{
				for (int px = 0; px < width; px++)
				{
					// An edge is drawn where a tile inside the territory meets the grid edge or a
					// tile outside it, which outlines the whole territory.
					if (z.isInside(px, py))
					{
						if (px <= 0 || !z.isInside(px - 1, py))
						{
							float lx = 64.0F * px;
							frameGfx.drawLine(lx, 56.0F * py, lx, 56.0F * (py + 1), -13314305);
						}
						if (px >= width - 1 || !z.isInside(px + 1, py))
						{
							float lx = 64.0F * (px + 1);
							frameGfx.drawLine(lx, 56.0F * py, lx, 56.0F * (py + 1), -13314305);
						}
						if (py <= 0 || !z.isInside(px, py - 1))
						{
							float ly = 56.0F * py;
							frameGfx.drawLine(64.0F * px, ly, 64.0F * (px + 1), ly, -13314305);
						}
						if (py >= height - 1 || !z.isInside(px, py + 1))
						{
							float ly = 56.0F * (py + 1);
							frameGfx.drawLine(64.0F * px, ly, 64.0F * (px + 1), ly, -13314305);
						}
					}
				}
			}
		}
	}

	public final void drawTooltip(Batch frameGfx, Actor p, int row)
	{
		// Builds a status line for one player and draws it right-aligned, outlined in black.
		final OrderBook grp = p.orders;

		final ScaledFont font = ScaledFont.of(AbstractFontRenderer.getFont(), 2.0F);

		int spot = p.argb();

		String info = p.toString();
		int actives = 0;
		// Only uncompleted slots are listed. The first is introduced with ": " and later ones with
		// " | ".
		for (int n = 0; n < grp.slots.entries.size; n++)
		{
			if (!((OrderSlot) grp.slots.get(n)).order.completed)
			{
				info = info + (actives <= 0 ? ": " : " | ") + grp.describe(n);
				actives++;
			}
		}
		SessionContext game = this.session;
		TerrainSettings battle = game.battle;
		// The line ends with the count of squads (O), the size of the battle buffer (S) and the
		// number of battle entries (R).
		info = info + " |" + " O:" + game.economy.squads.size + " S:" + ((Buffer2) ((Builder) battle.buffer).primary).size + " R:"
				+ ((ObjectList) battle.entries).size;

		int lineHeight = font.lineHeight();
		// Rows stack below a 50 pixel top margin. Example: row 2 with a line height of 20 gives y
		// = 90.
		int y = font.lineHeight() * row + 50;

		// Outline in black, then the text in the player's colour.
		frameGfx.translate(-1.0F, 0.0F);
		font.drawAligned(frameGfx, info, 0xFF000000, -420, y, 400, lineHeight, Alignment.POPULAR_OPPOSITE, Alignment.POPULAR);
		frameGfx.popTransform();
		frameGfx.translate(1.0F, 0.0F);
		font.drawAligned(frameGfx, info, 0xFF000000, -420, y, 400, lineHeight, Alignment.POPULAR_OPPOSITE, Alignment.POPULAR);
		frameGfx.popTransform();
		frameGfx.translate(0.0F, -1.0F);
		font.drawAligned(frameGfx, info, 0xFF000000, -420, y, 400, lineHeight, Alignment.POPULAR_OPPOSITE, Alignment.POPULAR);
		frameGfx.popTransform();
		frameGfx.translate(0.0F, 1.0F);
		font.drawAligned(frameGfx, info, 0xFF000000, -420, y, 400, lineHeight, Alignment.POPULAR_OPPOSITE, Alignment.POPULAR);
		frameGfx.popTransform();
		// The final, untranslated pass draws the text in the player's colour on top of the
		// outline.
		font.drawAligned(frameGfx, info, spot, -420, y, 400, lineHeight, Alignment.POPULAR_OPPOSITE, Alignment.POPULAR);
	}
}
