package app.arena;

import actor.Actor;
import app.codec.Altitude;
import app.codec.CardinalDirection;
import app.codec.RouteState;
import app.codec.TileType;
import app.codec.Vec3i;
import app.collect.ObjectList;
import app.collect.RingBuffer;
import app.grid.UnitGrid;
import app.hub.HubEntry;
import app.model5.Model;
import app.model5.Piece;
import app.objects.DispatchSerializer;
import app.parse.TaskDispatcher;
import app.shortcuts.ShortcutStore;
import app.vision.VisibilityIndex;
import combat.QuadtreeNode;
import game.mission.World;
import pathfinding.PathFinder;
import zones.ZoneInfo;

/**
 * The tiles of a world's map, row by row: the cell at column x and row y is
 * {@code cells[y * width + x]}. Positions are in world units, 1024 to a tile, so a position's
 * tile is its coordinate shifted right by 10.
 */
public final class MapGrid {

	/** Carries a world's map in its saved record: its size and its cells. */
	public static final DispatchSerializer DEFAULT_SIZE = new DispatchSerializer(2);

	/** The world whose map this is. */
	public World world;

	/** Columns of the map. */
	public int width;

	/** Rows of the map. */
	public int height;

	/** The cells, row by row. */
	public Cell[] cells;

	/** The areas (nodes) that the map's cells belong to. */
	public final ObjectList areas = new ObjectList(16, true);

	/**
	 * The map's environment settings and cycle timers (fog, weather, flares, cloud spawning): a
	 * calm map's until they are set.
	 */
	public CloudSpawner mapData = new CloudSpawner();

	/** The pieces on the ground or under water, by position. */
	public TaskDispatcher primaryLayer;

	/** The pieces in the air, by position. */
	public TaskDispatcher secondaryLayer;

	/** Per tile, how many harmful pieces reach it; each counts on its tile and the eight around. */
	public RingBuffer harmMap;

	/** Per tile, how many power poles reach it; each counts on its tile and the eight around. */
	public RingBuffer powerMap;

	/** The path search over this map's tiles; it steers around tiles whose cost blocks them. */
	public PathFinder paths;

	/** The pieces by the tile and height they stand at. */
	public VisibilityIndex visibility;

	/** The laid pieces and the tile each lies on. */
	public UnitGrid unitGrid;

	/** The terminal of each tile, row by row; null where the tile lies in none. */
	public Terminal[] regions;

	/** The terminals of the map; a terminal's key is its index here. */
	public final ObjectList regionList = new ObjectList(16, true);

	/** The corners of the tiles, row by row: width + 1 corners a row, height + 1 rows. */
	public Vec3i[] positions;

	/** The hubs on the map, each with its {@link HubEntry} of member pieces. */
	public final ShortcutStore indexGrid = new ShortcutStore(16, 1);

	/** The hubs of {@link #indexGrid} as the centers that pieces may join. */
	public final Centers centers = new Centers(indexGrid);

	/** The power zone last found for each piece; a zone stays the same object while its members do. */
	private final java.util.IdentityHashMap<Piece, ZoneInfo> zones = new java.util.IdentityHashMap<>();

	public final int width() {
		return width;
	}

	public final int height() {
		return height;
	}

	/** The rules of the match the grid's world is played under; the standard rules while none is set. */
	public final setup.RuleSet settings() {
		setup.RuleSet rules = world.state.config.ruleset;
		return rules != null ? rules : app.ruleset.Rulesets.STANDARD;
	}

	/** Whether the tile at the column and row is on the map. */
	public final boolean isInside(int x, int y) {
		return x >= 0 && x < width && y >= 0 && y < height;
	}

	/** Whether the position lies on the map. */
	public final boolean isInBoundsAt(Vec3i position) {
		return isInside(position.xPos >> 10, position.yPos >> 10);
	}

	/** The cell at the column and row, or null off the map. */
	public final Cell getCell(int x, int y) {
		return isInside(x, y) ? cells[y * width + x] : null;
	}

	/** The cell under the position, or null off the map. */
	public final Cell getCellAt(Vec3i position) {
		return getCell(position.xPos >> 10, position.yPos >> 10);
	}

	/**
	 * Whether the tile under the position is in play: on the map and not cut off by the shrinking
	 * arena (Goal.shrinkArena marks those cells active, and nothing may be placed on them).
	 */
	public final boolean isActive(Vec3i position) {
		Cell cell = getCellAt(position);
		return cell != null && !cell.active;
	}

	/** The position of the cell at the column and row, or null off the map. */
	public final Vec3i getPositionAt(int x, int y) {
		Cell cell = getCell(x, y);
		return cell != null ? cell.position : null;
	}

	/** The area that the tile at the column and row belongs to, or null. */
	public final Node getAreaAt(int x, int y) {
		Cell cell = getCell(x, y);
		return cell != null ? cell.tagInfo : null;
	}

	/** The area under the position, or null. */
	public final Node getAreaAtPos(Vec3i position) {
		return getAreaAt(position.xPos >> 10, position.yPos >> 10);
	}

	/** The piece standing in the middle of the tile at the column and row, or null. */
	public final Piece getUnitAt(int x, int y) {
		Cell cell = getCell(x, y);
		return cell != null ? cell.centerObject : null;
	}

	/** The piece standing in the middle of the tile under the position, or null. */
	public final Piece getUnitAtPos(Vec3i position) {
		return getUnitAt(position.xPos >> 10, position.yPos >> 10);
	}

	/** The piece in the left slot of the tile at the column and row, or null. */
	public final Piece getUnitSlotAt(int x, int y) {
		Cell cell = getCell(x, y);
		return cell != null ? cell.leftObject : null;
	}

	/** The piece in the right slot of the tile at the column and row, or null. */
	public final Piece getTargetAt(int x, int y) {
		Cell cell = getCell(x, y);
		return cell != null ? cell.rightObject : null;
	}

	/** The terrain type of the tile at the column and row, or null off the map. */
	public final TileType getTile(int x, int y) {
		Cell cell = getCell(x, y);
		return cell != null ? cell.status : null;
	}

	/** How many harmful pieces reach the tile at the column and row; 0 off the map or without a harm map. */
	public final int threatAt(int x, int y) {
		return harmMap != null && isInside(x, y) ? ((byte[]) harmMap.data)[y * width + x] : 0;
	}

	/**
	 * The root cell of the structure standing on the position's tile: the cell under the
	 * structure's own position; null off the map or where no structure stands.
	 */
	public final Cell findStructureRoot(Vec3i position) {
		Cell cell = getCellAt(position);
		return cell == null || cell.centerObject == null ? null : getCellAt(cell.centerObject.placed.position);
	}

	/** Whether any harmful piece reaches the tile at the column and row. */
	public final boolean isDangerous(int x, int y) {
		return threatAt(x, y) > 0;
	}

	/** How many power poles light the tile at the column and row; 0 off the map or without a power map. */
	public final int getLightAt(int x, int y) {
		return powerMap != null && isInside(x, y) ? ((byte[]) powerMap.data)[y * width + x] : 0;
	}

	/** The pieces of the world, placed or not. */
	private ObjectList pieces() {
		return (ObjectList) world.pieceSet.primary;
	}

	/** Whether the piece stands on the map (an unplaced piece has no x position). */
	private static boolean isPlaced(Piece piece) {
		return piece.placed != null && piece.placed.position.xPos != Integer.MIN_VALUE;
	}

	/** The cell next to the tile at the column and row in the direction, or null off the map. */
	public final Cell getCellOffset(int x, int y, CardinalDirection direction) {
		return getCell(x + direction.getDx(), y + direction.getDy());
	}

	/** The cell next to the position's tile in the direction, or null off the map. */
	public final Cell getCellOffsetAt(Vec3i position, CardinalDirection direction) {
		return getCellOffset(position.xPos >> 10, position.yPos >> 10, direction);
	}

	/** The terminal of the tile at the column and row, or null off the map or outside any. */
	public final Terminal getRegion(int x, int y) {
		return isInside(x, y) && regions != null ? regions[y * width + x] : null;
	}

	/** The terminal under the position, or null. */
	public final Terminal getRegionAt(Vec3i position) {
		return getRegion(position.xPos >> 10, position.yPos >> 10);
	}

	/** Whether the tile under the position is on the map and its terrain is lit. */
	public final boolean isFlagged(Vec3i position) {
		Cell cell = getCellAt(position);
		return cell != null && cell.turf != null && cell.turf.lit;
	}

	/** Whether a structure covers the tile under the position: the tile is part of one. */
	public final boolean hasCover(Vec3i position) {
		Cell cell = getCellAt(position);
		return cell != null && cell.status != null && cell.status.partOfStructure;
	}

	/** Whether a shown piece stands at the position's tile and height. */
	public final boolean isVisibleAt(Vec3i position) {
		return visibility != null && visibility.cells.containsKey(VisibilityIndex.keyOf(position.xPos, position.yPos, position.zPos));
	}

	/**
	 * The placed piece of the same owner nearest to the piece within the range (world units on
	 * the map's plane) that serves the search: one whose bay takes the piece's model to refuel at
	 * (MNT_FIRER; MNT_FIRER_OUT other than the carrier the piece leaves), one whose model repairs
	 * the piece (MNT_FIXER), or, for a forge, one whose model waits in its queue to be upgraded
	 * (MNT_MAKER_MOD) or taken apart (MNT_MAKER_DEL). Null when there is none.
	 */
	public final Piece findNearest(Piece piece, combat.SearchKind kind, int range) {
		Actor owner = piece.hasValidator ? piece.ownership.owner : null;
		Vec3i from = piece.placed.position;
		long best = (long) range * range;
		Piece nearest = null;
		ObjectList pieces = pieces();
		for (int i = 0; i < pieces.size; i++) {
			Piece other = (Piece) pieces.get(i);
			if (other == piece || !isPlaced(other) || !other.hasValidator || other.ownership.owner != owner) {
				continue;
			}
			boolean serves;
			switch (kind) {
				case MNT_FIRER:
				case MNT_FIRER_OUT:
					serves = other.hasMountBay && other.mountBay.containsLenModel(piece.model)
							&& (kind == combat.SearchKind.MNT_FIRER || other != piece.orders.mountedUnit);
					break;
				case MNT_FIXER:
					serves = piece.hasHitProfile && piece.hitProfile.forgeAgents.index.contains(other.model);
					break;
				case MNT_MAKER_MOD:
					serves = piece.forgeLimits.modQueue.index.contains(other.model);
					break;
				default:
					serves = piece.forgeLimits.delQueue.index.contains(other.model);
					break;
			}
			long distance = other.placed.position.planarDistSqTo(from);
			if (serves && distance <= best) {
				best = distance;
				nearest = other;
			}
		}
		return nearest;
	}

	/**
	 * The nearest placed piece, within the piece's weapon range, that its owner may target and
	 * one of its weapons can hit; null when there is none.
	 */
	public final Piece findAimTarget(Piece piece) {
		return piece.hasArmament ? findTarget(piece, piece.armament.range) : null;
	}

	/**
	 * The nearest placed piece, within the distance the piece can travel, that its owner may
	 * target and one of its weapons can hit: the piece to hunt down; null when there is none.
	 */
	public final Piece findPinTarget(Piece piece) {
		return findTarget(piece, piece.movement.lenLimit);
	}

	private Piece findTarget(Piece piece, int range) {
		Actor owner = piece.hasValidator ? piece.ownership.owner : null;
		if (owner == null || !piece.hasArmament) {
			return null;
		}
		Vec3i from = piece.placed.position;
		long best = (long) range * range;
		Piece nearest = null;
		ObjectList pieces = pieces();
		for (int i = 0; i < pieces.size; i++) {
			Piece other = (Piece) pieces.get(i);
			if (other == piece || !isPlaced(other) || !other.hasValidator || !owner.canTarget(other.ownership.owner)) {
				continue;
			}
			long distance = other.placed.position.planarDistSqTo(from);
			if (distance <= best && piece.armament.findArmament(other) != null) {
				best = distance;
				nearest = other;
			}
		}
		return nearest;
	}

	/**
	 * Takes the piece out of its layer and the visibility index before its mount state changes;
	 * {@link #endMountChange(Piece)} enters it again.
	 */
	public final void beginMountChange(Piece piece) {
		if (isPlaced(piece)) {
			if (getLayerFor(piece) != null) {
				removeFromLayer(piece);
			}
			if (visibility != null && VisibilityIndex.isTracked(piece)) {
				Vec3i position = piece.placed.position;
				visibility.update(piece, position.xPos, position.yPos, position.zPos, false);
			}
		}
	}

	/** Enters the piece into its layer and the visibility index again once its mount state has changed. */
	public final void endMountChange(Piece piece) {
		if (isPlaced(piece)) {
			if (getLayerFor(piece) != null) {
				addToLayer(piece);
			}
			if (visibility != null && VisibilityIndex.isTracked(piece)) {
				Vec3i position = piece.placed.position;
				visibility.update(piece, position.xPos, position.yPos, position.zPos, true);
			}
		}
	}

	/** Per tile, the upkeep of the counted pieces standing on it. */
	private int[] traffic;

	/** How many counted pieces of each model stand on the map. */
	private final java.util.IdentityHashMap<Model, Integer> typeCounts = new java.util.IdentityHashMap<>();

	/** Adds the amount to the traffic of the piece's tile. */
	public final void adjustTraffic(Piece piece, int amount) {
		Vec3i position = piece.placed.position;
		if (isInBoundsAt(position)) {
			if (traffic == null || traffic.length != width * height) {
				traffic = new int[width * height];
			}
			traffic[(position.yPos >> 10) * width + (position.xPos >> 10)] += amount;
		}
	}

	/** Per tile, how many placed pieces that hide the ammo they spawn (their spec's anyAngAlter) stand on it. */
	private int[] shadows;

	/** Adds the piece's shadow to its tile (add) or takes it away, as the piece is placed or leaves. */
	public final void applyShadow(Piece piece, boolean add) {
		Vec3i position = piece.placed.position;
		if (isInBoundsAt(position)) {
			if (shadows == null || shadows.length != width * height) {
				shadows = new int[width * height];
			}
			shadows[(position.yPos >> 10) * width + (position.xPos >> 10)] += add ? 1 : -1;
		}
	}

	/** Adds the delta to the count of placed pieces of the piece's model. */
	public final void adjustTypeCount(Piece piece, int delta) {
		typeCounts.merge(piece.model, delta, Integer::sum);
	}

	/** Reads each cell's state from the structure standing on it. */
	public final void initCellStates() {
		for (int i = 0; i < cells.length; i++) {
			cells[i].updateStatus();
		}
	}

	/** Counts every placed power pole into a new power map. */
	public final void initPowerGrid() {
		powerMap = new RingBuffer(this);
		ObjectList pieces = pieces();
		for (int i = 0; i < pieces.size; i++) {
			Piece piece = (Piece) pieces.get(i);
			if (piece.hasPowerPole && isPlaced(piece)) {
				powerMap.accumulateRows(piece, 1);
			}
		}
	}

	/** Ties every placed power pole to its neighbours, as placing it does. */
	public final void initPowerMap() {
		ObjectList pieces = pieces();
		for (int i = 0; i < pieces.size; i++) {
			Piece piece = (Piece) pieces.get(i);
			if (piece.hasPowerPole && isPlaced(piece)) {
				Vec3i position = piece.placed.position;
				piece.powerPole.tieNeighbors(world, piece, null, position.xPos, position.yPos, piece.placed.angle, piece.nodeCounter.children);
			}
		}
	}

	/** Counts every placed harmful piece into a new harm map. */
	public final void initHarm() {
		harmMap = new RingBuffer(this);
		ObjectList pieces = pieces();
		for (int i = 0; i < pieces.size; i++) {
			Piece piece = (Piece) pieces.get(i);
			if (piece.harmful && piece.harmSpec.enabled && piece.harm.value > 0 && isPlaced(piece)) {
				harmMap.accumulateRows(piece, 1);
			}
		}
	}

	/** Enters every placed piece that is shown into a new visibility index. */
	public final void initVisibility() {
		visibility = new VisibilityIndex();
		ObjectList pieces = pieces();
		for (int i = 0; i < pieces.size; i++) {
			Piece piece = (Piece) pieces.get(i);
			if (VisibilityIndex.isTracked(piece) && isPlaced(piece)) {
				Vec3i position = piece.placed.position;
				visibility.update(piece, position.xPos, position.yPos, position.zPos, true);
			}
		}
	}

	/** A new path search over the map as it is now, over its areas (see {@link #initAreas()}). */
	public final void initLayerPaths() {
		initAreas();
		paths = new PathFinder(this, true);
	}

	/**
	 * Splits the map into its areas: each run of tiles, joined side by side, of one kind (water or
	 * land) makes one area (a Node, the cells' tagInfo), kept in {@link #areas} by its key. Areas
	 * that border each other are linked, the link holding the pairs of tiles across the border
	 * (forward on the side of its first area, backward on the other); the areas that links join
	 * share a rank, as the path search asks of a unit that crosses water and land.
	 */
	public final void initAreas() {
		areas.clear();
		for (Cell cell : cells) {
			cell.tagInfo = null;
		}
		int[] stack = new int[cells.length];
		for (int start = 0; start < cells.length; start++) {
			if (cells[start].tagInfo != null) {
				continue;
			}
			Node area = new Node(areas.size);
			area.links = new ObjectList(4, true);
			area.owner = cells[start].position;
			areas.add(area);
			boolean water = cells[start].turf.restrictedA;
			int top = 0;
			stack[top++] = start;
			cells[start].tagInfo = area;
			while (top > 0) {
				int index = stack[--top];
				area.update(cells[index]);
				int x = index % width;
				int y = index / width;
				for (int d = 0; d < 4; d++) {
					int nx = x + (d == 0 ? 1 : d == 1 ? -1 : 0);
					int ny = y + (d == 2 ? 1 : d == 3 ? -1 : 0);
					if (isInside(nx, ny)) {
						Cell next = cells[ny * width + nx];
						if (next.tagInfo == null && next.turf.restrictedA == water) {
							next.tagInfo = area;
							stack[top++] = ny * width + nx;
						}
					}
				}
			}
		}
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				Cell cell = cells[y * width + x];
				for (int d = 0; d < 2; d++) {
					Cell other = getCell(x + (d == 0 ? 1 : 0), y + (d == 1 ? 1 : 0));
					if (other != null && other.tagInfo != cell.tagInfo) {
						cell.tagInfo.connect(other.tagInfo);
						Link link = cell.tagInfo.findLink(other.tagInfo);
						if (link.forward == null) {
							link.forward = new ObjectList(8, true);
							link.backward = new ObjectList(8, true);
						}
						boolean first = link.first == cell.tagInfo;
						link.forward.add(first ? cell : other);
						link.backward.add(first ? other : cell);
					}
				}
			}
		}
		for (int i = 0; i < areas.size; i++) {
			((Node) areas.get(i)).rank = -1;
		}
		short rank = 0;
		for (int i = 0; i < areas.size; i++) {
			Node area = (Node) areas.get(i);
			if (area.rank < 0) {
				markRank(area, rank++);
			}
		}
	}

	/** Gives the area and every area linked to it the rank. */
	private static void markRank(Node area, short rank) {
		area.rank = rank;
		for (int i = 0; i < area.links.size; i++) {
			Link link = (Link) area.links.get(i);
			Node other = link.first == area ? link.second : link.first;
			if (other.rank < 0) {
				markRank(other, rank);
			}
		}
	}

	/** New ground and air layers covering the map, holding every placed piece. */
	public final void initLayers() {
		primaryLayer = newLayer();
		secondaryLayer = newLayer();
		unitGrid = new UnitGrid();
		ObjectList pieces = pieces();
		for (int i = 0; i < pieces.size; i++) {
			Piece piece = (Piece) pieces.get(i);
			if (isPlaced(piece)) {
				addToLayer(piece);
				if (piece.hasModelSpec && piece.modelSpec.active) {
					insertUnit(piece);
				}
			}
		}
	}

	private TaskDispatcher newLayer() {
		return new TaskDispatcher(world.state, this, width, height);
	}

	/**
	 * Groups the tiles into terminals: each run of tiles, joined side by side, that hold a left
	 * object makes one terminal, which gathers their areas.
	 */
	public final void initFog() {
		regions = new Terminal[width * height];
		regionList.clear();
		for (Cell cell : cells) cell.region = null;
		int[] stack = new int[width * height];
		for (int start = 0; start < cells.length; start++) {
			if (regions[start] != null || cells[start].leftObject == null) {
				continue;
			}
			Terminal terminal = new Terminal(regionList.size);
			terminal.members = new app.collect.ObjectSet(4);
			regionList.add(terminal);
			regions[start] = terminal;
			int top = 0;
			stack[top++] = start;
			while (top > 0) {
				int index = stack[--top];
				terminal.update(cells[index]);
				cells[index].region = terminal;
				int x = index % width;
				int y = index / width;
				for (int d = 0; d < 4; d++) {
					int nx = x + (d == 0 ? 1 : d == 1 ? -1 : 0);
					int ny = y + (d == 2 ? 1 : d == 3 ? -1 : 0);
					if (isInside(nx, ny)) {
						int next = ny * width + nx;
						if (regions[next] == null && cells[next].leftObject != null) {
							regions[next] = terminal;
							stack[top++] = next;
						}
					}
				}
			}
		}
	}

	/** Places the tile corners, 1024 world units apart, at ground height. */
	public final void refreshVertices() {
		positions = new Vec3i[(width + 1) * (height + 1)];
		for (int y = 0; y <= height; y++) {
			for (int x = 0; x <= width; x++) {
				positions[(width + 1) * y + x] = Vec3i.of(x << 10, y << 10, 0);
			}
		}
	}

	/** The layer that holds the piece: the air layer for a flying piece, else the ground layer. */
	public final TaskDispatcher getLayerFor(Piece piece) {
		return piece.spec.alt == Altitude.AIR ? secondaryLayer : primaryLayer;
	}

	/** Enters the piece into its layer at its position. */
	public final void addToLayer(Piece piece) {
		TaskDispatcher layer = getLayerFor(piece);
		Vec3i position = piece.placed.position;
		QuadtreeNode root = (QuadtreeNode) layer.first;
		if (position.xPos >= 0 && position.yPos >= 0 && position.xPos < root.maxX && position.yPos < root.maxY) {
			root.insert(position.xPos, position.yPos, piece);
		}
	}

	/** Takes the piece out of its layer. */
	public final void removeFromLayer(Piece piece) {
		((QuadtreeNode) getLayerFor(piece).first).remove(piece);
	}

	/** Enters a laid piece into the unit grid on its tile. */
	public final void insertUnit(Piece piece) {
		unitGrid.units.add(piece);
		unitGrid.refresh(piece, true);
	}

	/**
	 * Adds the tiles that the piece's pending moves reserve back into its owner's passability
	 * grid; the inverse of {@link #removeVisibility(Piece)}.
	 */
	public final void updateSight(Piece piece) {
		reserveMoves(piece, piece.spec.sizeTier);
	}

	/**
	 * Takes the tiles that the piece's pending moves reserve out of its owner's passability grid,
	 * so that a query about the piece's own way is not blocked by the piece itself.
	 */
	public final void removeVisibility(Piece piece) {
		reserveMoves(piece, -piece.spec.sizeTier);
	}

	private void reserveMoves(Piece piece, int amount) {
		Actor owner = piece.ownership != null ? piece.ownership.owner : null;
		if (owner == null || owner.vision == null || !piece.active) {
			return;
		}
		for (RouteState message = piece.hasMovement ? piece.orders.currentOrder : null; message != null; message = message.previous) {
			owner.vision.accumulateShorts(piece, message, amount);
		}
	}

	/**
	 * How the tile at the column and row lets a piece of the model and actor through at the
	 * height (Altitude.SUB, LVL or AIR): BLOC off the map, on ground the model can't stand on, or
	 * on a blocked tile of a structure; WALL on a destructible tile and WALL_GATE on a gate;
	 * UNIT_MOVE where the actor's pieces are moving through; OPEN_HARM where harmful pieces
	 * reach; OPEN_FAST on a fast tile and OPEN elsewhere. Flying pieces pass every tile on the
	 * map. A null model or actor stands for any.
	 */
	public final pathfinding.TileType getTerrainType(int x, int y, int altitude, Actor actor, Model model) {
		Cell cell = getCell(x, y);
		if (cell == null) {
			return pathfinding.TileType.BLOC;
		}
		if (altitude >= Altitude.AIR.height) {
			return pathfinding.TileType.OPEN;
		}
		boolean water = cell.turf != null && cell.turf.restrictedA;
		if (altitude < 0 && !water
				|| model != null && (water ? !model.position.locWater : !model.position.locEarth)) {
			return pathfinding.TileType.BLOC;
		}
		TileType box = cell.status;
		if (box != null && box != TileType.NONE) {
			if (box.blocked) {
				return pathfinding.TileType.BLOC;
			}
			if (box.destructible) {
				return pathfinding.TileType.WALL;
			}
			if (box.gate) {
				return pathfinding.TileType.WALL_GATE;
			}
		}
		if (actor != null && !actor.isPassable(x << 10, y << 10)) {
			return pathfinding.TileType.UNIT_MOVE;
		}
		if (harmMap != null && ((byte[]) harmMap.data)[y * width + x] > 0) {
			return pathfinding.TileType.OPEN_HARM;
		}
		return box != null && box.fast ? pathfinding.TileType.OPEN_FAST : pathfinding.TileType.OPEN;
	}

	/** {@link #getTerrainType(int, int, int, Actor, Model)} at the position's tile and height. */
	public final pathfinding.TileType getTerrainTypeAt(Model model, Actor actor, Vec3i position) {
		return getTerrainType(position.xPos >> 10, position.yPos >> 10, position.zPos, actor, model);
	}

	/**
	 * Probes the position's tile for a piece of the model and actor (null for any): occupied where
	 * a piece stands in the middle of the tile or the actor's pieces are moving through it,
	 * placeable where the tile is free and its terrain type lets the piece stand there; hidden
	 * where a structure covers the tile.
	 */
	public final PlacementProbe probePlacement(Model model, Actor actor, Vec3i position) {
		pathfinding.TileType type = getTerrainTypeAt(model, actor, position);
		Cell cell = getCellAt(position);
		boolean occupied = type == pathfinding.TileType.UNIT_MOVE || cell != null && cell.centerObject != null;
		return new PlacementProbe(occupied, !occupied && type.standable, hasCover(position));
	}

	/**
	 * Gives the map the new size, moving what it holds by the tile offsets: a tile keeps its turf
	 * and pieces where it lands on the map, a new tile takes the turf of the nearest old one, and
	 * pieces that end up off the map are destroyed. The derived maps are then rebuilt.
	 */
	public final void resize(int newWidth, int newHeight, int offsetX, int offsetY) {
		Cell[] old = cells;
		int oldWidth = width;
		int oldHeight = height;
		Cell[] resized = new Cell[newWidth * newHeight];
		for (int y = 0; y < newHeight; y++) {
			for (int x = 0; x < newWidth; x++) {
				int ox = x - offsetX;
				int oy = y - offsetY;
				Cell cell;
				if (ox >= 0 && ox < oldWidth && oy >= 0 && oy < oldHeight) {
					cell = old[oy * oldWidth + ox];
				} else {
					Cell nearest = old[Math.min(Math.max(oy, 0), oldHeight - 1) * oldWidth + Math.min(Math.max(ox, 0), oldWidth - 1)];
					cell = new Cell();
					cell.turf = nearest.turf;
					cell.status = TileType.NONE;
				}
				cell.position = Vec3i.of(x << 10, y << 10, 0);
				resized[y * newWidth + x] = cell;
			}
		}
		cells = resized;
		width = newWidth;
		height = newHeight;
		ObjectList pieces = pieces();
		for (int i = pieces.size - 1; i >= 0; i--) {
			Piece piece = (Piece) pieces.get(i);
			if (isPlaced(piece)) {
				Vec3i position = piece.placed.position;
				position.offsetXY(offsetX << 10, offsetY << 10);
				if (!isInBoundsAt(position)) {
					world.destroyPiece(piece, false);
				}
			}
		}
		initCellStates();
		initPowerGrid();
		initHarm();
		initVisibility();
		initLayerPaths();
		initLayers();
		initFog();
		refreshVertices();
	}

	/** {@link #resize(int, int, int, int)} when the size or the column offset changes anything. */
	public final void resizeIfChanged(int newWidth, int newHeight, int offsetX) {
		if (newWidth != width || newHeight != height || offsetX != 0) {
			resize(newWidth, newHeight, offsetX, 0);
		}
	}

	/** The entry of the hub that the piece has joined, or null. */
	private HubEntry hubEntryOf(Piece piece) {
		Piece hub = world.findPiece(piece.ownership.hubId);
		return hub != null ? (HubEntry) indexGrid.data.order.get(hub) : null;
	}

	/** Adds the piece to the members of the hub that its hub id names. */
	public final void addHubMember(Piece piece) {
		HubEntry entry = hubEntryOf(piece);
		if (entry != null) {
			entry.members.list.add(piece);
		}
	}

	/** Takes the piece out of the members of the hub that its hub id names. */
	public final void removeHubMember(Piece piece) {
		HubEntry entry = hubEntryOf(piece);
		if (entry != null) {
			entry.members.list.removeValue(piece, true);
		}
	}

	/**
	 * The power zone of the piece: the pieces tied to it by their poles, directly or over others,
	 * with their power balance as it stands now. Null for a piece without a pole or off the map.
	 */
	public final ZoneInfo getZoneFor(Piece piece) {
		if (piece == null || !piece.hasPowerPole || !isPlaced(piece)) {
			return null;
		}
		ObjectList members = new ObjectList(16, true);
		members.add(piece);
		for (int i = 0; i < members.size; i++) {
			ObjectList ties = ((Piece) members.get(i)).nodeCounter.children;
			for (int j = 0; j < ties.size; j++) {
				Piece tied = (Piece) ties.get(j);
				if (tied.hasPowerPole && isPlaced(tied) && !members.contains(tied, true)) {
					members.add(tied);
				}
			}
		}
		ZoneInfo zone = zones.get(piece);
		boolean same = zone != null && zone.members.size == members.size;
		for (int i = 0; same && i < members.size; i++) {
			same = zones.get(members.get(i)) == zone;
		}
		if (!same) {
			zone = new ZoneInfo();
			zone.members = members;
			for (int i = 0; i < members.size; i++) {
				zones.put((Piece) members.get(i), zone);
			}
		}
		measureZone(zone, piece.powerPole.item);
		return zone;
	}

	/**
	 * Counts the zone's producers (crafts that yield the zone's item), consumers (poles with a use,
	 * draining what they use now) and storages (pieces holding a charge), and works out the share
	 * of the drain that production and storage cover.
	 */
	private void measureZone(ZoneInfo zone, stock.StockItem item) {
		zone.producers = zone.consumers = zone.storages = 0;
		zone.produced = zone.drain = zone.stored = 0L;
		for (int i = 0; i < zone.members.size; i++) {
			Piece member = (Piece) zone.members.get(i);
			if (member.hasCraft && member.craft.mix != null && member.craft.mix.hasOutput(item)) {
				zone.producers++;
				zone.produced += member.craft.mix.findOutput(item).amount;
			}
			if (member.powerPole.isAnyUse()) {
				zone.consumers++;
				app.combat.NodeCounter counter = member.nodeCounter;
				zone.drain += member.powerPole.useDrain + counter.countSpacing(world) + counter.countTrailing(world)
						+ counter.countPinnedItems(world) + counter.countGapItems(world)
						+ counter.countNestedRows(world) + counter.countOffsetRows(world);
			}
			if (member.hasAmmo && member.charge != null) {
				zone.storages++;
				zone.stored += member.charge.charge;
			}
		}
		balanceZone(zone);
	}

	/** Works out what the zone's production and storage leave over or short of its drain. */
	private static void balanceZone(ZoneInfo zone) {
		zone.surplus = Math.max(0L, zone.produced - zone.drain);
		zone.shortage = Math.max(0L, zone.drain - zone.produced - zone.stored);
		zone.percent = zone.drain <= 0L ? 100 : (byte) Math.min(100L, (zone.produced + zone.stored) * 100L / zone.drain);
	}

	/** The pipe network of the piece: the ids of the pieces of its power zone, or null without one. */
	public final app.network.PipeNetwork networkOf(Piece piece) {
		ZoneInfo zone = getZoneFor(piece);
		if (zone == null) {
			return null;
		}
		app.network.PipeNetwork network = new app.network.PipeNetwork();
		for (int i = 0; i < zone.members.size; i++) {
			network.members.add(((Piece) zone.members.get(i)).id);
		}
		return network;
	}

	/**
	 * Books a change of the piece's charge on the zone last found for it, so that the zone shows
	 * the new amount stored until it is measured again.
	 */
	public final void applyCharge(Piece piece, int delta) {
		ZoneInfo zone = zones.get(piece);
		if (zone != null) {
			zone.stored += delta;
			balanceZone(zone);
		}
	}

	/**
	 * A usable cell next to the tile at the column and row, looking round from north: one that is
	 * neither deleted nor blocked, on land when onLand is set, and in the area when one is given.
	 * Null when there is none.
	 */
	public final Cell findBestNeighbor(int x, int y, boolean onLand, Node area) {
		CardinalDirection[] directions = CardinalDirection.ALL;
		for (int i = 0; i < directions.length; i++) {
			Cell cell = getCellOffset(x, y, directions[i]);
			if (cell != null && !cell.isDeleted() && !cell.isBlocked()
					&& (!onLand || cell.turf.restrictedB) && (area == null || cell.tagInfo == area)) {
				return cell;
			}
		}
		return null;
	}

	/**
	 * Walks from the cell under the position toward a cell whose type id is the given one: each
	 * step goes to the usable neighbour (neither deleted nor blocked) whose type id is nearest to
	 * it, while that is nearer than the cell reached. The cell reached, or null off the map.
	 */
	public final Cell walkTowardCell(int typeId, Vec3i position) {
		Cell cell = getCellAt(position);
		while (cell != null && cell.typeId != typeId) {
			Cell best = null;
			int bestGap = Math.abs(cell.typeId - typeId);
			CardinalDirection[] directions = CardinalDirection.ALL;
			for (int i = 0; i < directions.length; i++) {
				Cell next = getCellOffsetAt(cell.position, directions[i]);
				if (next != null && !next.isDeleted() && !next.isBlocked() && Math.abs(next.typeId - typeId) < bestGap) {
					best = next;
					bestGap = Math.abs(next.typeId - typeId);
				}
			}
			if (best == null) {
				break;
			}
			cell = best;
		}
		return cell;
	}
}
