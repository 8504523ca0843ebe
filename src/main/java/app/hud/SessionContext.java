/*
 * Builds and holds the per-actor state the AI code shares in a session: random source, commander,
 * blueprints, route cache, troop, a battle layer holding one RealmAi per eligible area, squad
 * manager and movement rule, plus the map blackboard and home region. The order of construction
 * matters because several parts receive this context before all of its fields are set. The current
 * actor and world are read from core on demand rather than stored, and other actors' contexts are
 * reached through the board via findSession.
 */
package app.hud;

import actor.Actor;
import ai.HintSolver;
import ai.MapActions;
import ai.RealmAi;
import ai.TerrainSettings;
import ai.Troop;
import ai2.Commander;
import ai2.InputQueue;
import app.arena.MapGrid;
import app.arena.Node;
import app.board.Blueprints;
import app.board.RouteCache;
import app.collect.ActionTask;
import app.collect.Builder;
import app.collect.ByteBuffer2;
import app.collect.IdQueue;
import app.collect.Callbacks;
import app.collect.ObjectList;
import app.codec.Vec3i;
import app.geometry2.Point;
import app.geometry2.Size;
import app.geometry3.Region;
import app.collect.OrderedStore;
import app.ids.IntCode;
import app.math2.SeededRandom;
import app.parse.TaskDispatcher;
import app.planning.Blackboard;
import app.squad.SquadManager;
import app.squad.TerrainMovementRule;
import tags.Subscription;
import game.mission.World;

public final class SessionContext
{
	public final InputQueue core;
	public final OrderedStore board;
	public final SeededRandom units;
	public final RouteCache pathing;
	public final TerrainSettings battle;
	public final SquadManager economy;
	public final Troop events;
	public final TerrainMovementRule resources;
	public final Commander commander;
	public final Blueprints blueprints;
	/** What the bots share on the map: free mount places, claimed cells and region plans. */
	public final Blackboard blackboard;
	/**
	 * The rectangle, in position units, that spans the areas of the actor's subscriptions: where its
	 * bots keep their units. The whole map when the actor has none.
	 */
	public final Region homeArea;

	public SessionContext(InputQueue core, OrderedStore board, ByteBuffer2 targets, ActionTask gameFlow, TaskDispatcher taskDispatcher)
	{
		this.core = core;
		this.board = board;

		// Instantiate the internal globals

		this.units = SeededRandom.newRandom();
		this.commander = new Commander(core);
		this.blueprints = new Blueprints(this, taskDispatcher, gameFlow);
		this.pathing = new RouteCache(this, gameFlow, taskDispatcher);
		this.events = new Troop(this);

		// The layer is filled completely and only assigned to battle afterwards, so it is never
		// reachable half set up.
		TerrainSettings layer = new TerrainSettings();
		layer.transportName = this;
		layer.buffer = new Builder(128, 6);
		layer.builderB = new Builder(128, 4);
		layer.config = new MapActions(this);
		layer.entries = new ObjectList(8, true);
		layer.callbacks = new Callbacks(14);
		layer.hints = new HintSolver(this);
		layer.queue = new IdQueue((Builder) layer.buffer);

		// Add an AI for every eligible area that has none yet

		World world = core.currentWorld();
		MapGrid grid = world.grid;
		this.blackboard = new Blackboard(grid.width, grid.height);
		Actor map = core.currentActor();
		this.homeArea = homeAreaOf(map, grid);
		// Walks the actor's subscriptions from last to first; several subscriptions in one area
		// yield a single RealmAi because findEntry finds the one already added.
		for (int i = map.movement.peer.size - 1; i >= 0; i--)
		{
			Subscription bridge = map.movement.peer.getValue(i);
			Node area = grid.getAreaAtPos(bridge.stream);
			if (area != null)
			{
				// An area gets an AI only when it is not flipped, its count is at least 256 and it
				// is not blocked.
				if (!area.flipped && area.count >= 256
						&& !area.isBlocked()
						&& layer.findEntry(area) == null)
				{
					((ObjectList) layer.entries).add(new RealmAi(this, area, bridge.active));
				}
			}
		}

		this.battle = layer;
		this.economy = new SquadManager(this);
		this.resources = new TerrainMovementRule(targets, core.currentActor());
	}

	/**
	 * Collects the distinct areas under the actor's subscriptions, scans every grid tile to get
	 * their bounding box in tiles, and scales it to position units. Areas spanning tiles x 3..5
	 * and y 2 with scale 16 give origin (48,32) and size (48,16).
	 */
	private static Region homeAreaOf(Actor map, MapGrid grid)
	{
		ObjectList areas = new ObjectList(8, true);
		for (int i = map.movement.peer.size - 1; i >= 0; i--)
		{
			Node area = grid.getAreaAtPos(map.movement.peer.getValue(i).stream);
			if (area != null && !areas.contains(area, true))
				areas.add(area);
		}
		int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE;
		for (int y = 0; y < grid.height; y++)
		{
			for (int x = 0; x < grid.width; x++)
			{
				Node area = grid.getAreaAt(x, y);
				if (area == null || !areas.contains(area, true))
					continue;
				minX = Math.min(minX, x);
				minY = Math.min(minY, y);
				maxX = Math.max(maxX, x);
				maxY = Math.max(maxY, y);
			}
		}
		int scale = Vec3i.scale;
		// minX still above maxX means no tile matched, for example no subscription lies on an
		// area, so the whole map is used.
		if (minX > maxX)
			return new Region(Point.of(0, 0), new Size(grid.width * scale, grid.height * scale));
		return new Region(Point.of(minX * scale, minY * scale), new Size((maxX - minX + 1) * scale, (maxY - minY + 1) * scale));
	}

	/**
	 * Reads the actor from core on each call, so it follows core rather than the actor seen at
	 * construction.
	 */
	public Actor getMap()
	{
		return core.currentActor();
	}

	/**
	 * The session of the actor's brain (its MapOverlay, as the AI updater keeps it by the actor);
	 * null when the actor has none.
	 */
	public SessionContext findSession(Actor map)
	{
		IntCode identity = map.def.id;
		MapOverlay entry = (MapOverlay)board.order.get(identity);
		return (entry != null? entry.session : null);
	}

	public InputQueue getCore()
	{
		return core;
	}

	public SquadManager getEconomy()
	{
		return economy;
	}

	public SeededRandom getUnits()
	{
		return units;
	}

	public RouteCache getPathing()
	{
		return pathing;
	}

	public TerrainSettings getBattle()
	{
		return battle;
	}

	public World getGameState()
	{
		return core.currentWorld();
	}

	/**
	 * Draws from the shared seeded generator rather than a counter, so repeated values are
	 * possible.
	 */
	public int nextId()
	{
		return units.nextIntBelow(100000);
	}
}
