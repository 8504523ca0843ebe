package ai;

import actor.Actor;
import app.arena.Cell;
import app.arena.MapGrid;
import app.arena.Node;
import app.codec.BoxLayout;
import app.codec.CardinalDirection;
import app.codec.Vec3i;
import app.collect.OwnerInfo;
import app.hud.SessionContext;
import app.model5.Model;
import game.mission.World;

/**
 * The AI's working data on the map of its session: the map size, a table of tile distances
 * (indexed y * width + x) that the AI fills when it measures an area from a center, and the layout
 * of the realm it builds in. The layout marks each tile of the realm: the core (the inner third of
 * the distances from the center), the perimeter (the tiles at the realm's edge, where fences go),
 * the gates (per side, the passable edge tile nearest the center), the paths (from each gate down
 * to the center, kept free), the blocked tiles (taken by a structure) and the reserved ones
 * (promised to a planned or found structure).
 */
public final class MapActions {

	public final SessionContext session;
	public final int width;
	public final int height;
	/** Distance in steps per tile; Short.MIN_VALUE for a tile not reached. */
	public final short[] distances;

	/** Failed placements per position. */
	public final OwnerInfo attempts = new OwnerInfo(16);

	private static final byte CORE = 1;
	private static final byte PERIMETER = 2;
	private static final byte GATE = 4;
	private static final byte PATH = 8;
	private static final byte BLOCKED = 16;
	private static final byte RESERVED = 32;

	/** The layout marks per tile, indexed as the distances. */
	private final byte[] marks;

	/** The realm that the layout is for; null before {@link #begin}. */
	private Node realm;

	public MapActions(SessionContext session) {
		this.session = session;
		MapGrid grid = session.core.currentWorld().grid;
		this.width = grid.width;
		this.height = grid.height;
		this.distances = new short[this.width * this.height];
		this.marks = new byte[this.width * this.height];
	}

	private boolean inRealm(Cell cell) {
		return cell != null && this.realm != null && this.realm.equals(cell.tagInfo);
	}

	private boolean has(int x, int y, int bits) {
		return x >= 0 && y >= 0 && x < this.width && y < this.height && (this.marks[y * this.width + x] & bits) != 0;
	}

	/**
	 * Starts the layout of the AI's realm from the distances measured from its center: marks the
	 * core, the perimeter and the gates, and forgets the marks of an earlier layout.
	 */
	public final void begin(SessionContext core, RealmAi ai) {
		MapGrid grid = core.getGameState().grid;
		this.realm = ai.realm;
		int maxDistance = 0;
		for (int y = 0; y < this.height; y++) {
			for (int x = 0; x < this.width; x++) {
				int index = y * this.width + x;
				if (inRealm(grid.getCell(x, y))) {
					this.marks[index] = 0;
					if (this.distances[index] > maxDistance) {
						maxDistance = this.distances[index];
					}
				}
			}
		}
		int coreLimit = maxDistance / 3;
		CardinalDirection[] directions = CardinalDirection.ALL;
		// Per side (the direction that leaves the realm), the passable edge tile nearest the center.
		int[] gates = new int[directions.length];
		int[] gateDistances = new int[directions.length];
		for (int d = 0; d < directions.length; d++) {
			gates[d] = -1;
			gateDistances[d] = Integer.MAX_VALUE;
		}
		for (int y = 0; y < this.height; y++) {
			for (int x = 0; x < this.width; x++) {
				Cell cell = grid.getCell(x, y);
				int index = y * this.width + x;
				if (!inRealm(cell) || this.distances[index] < 0) {
					continue;
				}
				if (this.distances[index] <= coreLimit) {
					this.marks[index] |= CORE;
				}
				for (int d = 0; d < directions.length; d++) {
					Cell outside = grid.getCellOffset(x, y, directions[d]);
					if (!inRealm(outside)) {
						this.marks[index] |= PERIMETER;
						if (outside != null && outside.status.passable && cell.status.passable && this.distances[index] < gateDistances[d]) {
							gates[d] = index;
							gateDistances[d] = this.distances[index];
						}
					}
				}
			}
		}
		for (int d = 0; d < directions.length; d++) {
			if (gates[d] >= 0) {
				this.marks[gates[d]] |= GATE;
			}
		}
	}

	/** Marks the tiles of the realm that a structure takes as blocked, and clears the others. */
	public final void refresh(SessionContext core) {
		MapGrid grid = core.getGameState().grid;
		for (int y = 0; y < this.height; y++) {
			for (int x = 0; x < this.width; x++) {
				Cell cell = grid.getCell(x, y);
				if (inRealm(cell)) {
					int index = y * this.width + x;
					if (cell.status.blocked || cell.centerObject != null) {
						this.marks[index] |= BLOCKED;
					} else {
						this.marks[index] &= ~BLOCKED;
					}
				}
			}
		}
	}

	/**
	 * Lays the paths: from each gate, tile by tile to a neighbour one step nearer the center
	 * (an unblocked one where there is a choice), until the center is reached.
	 */
	public final void analyze(SessionContext core, RealmAi ai) {
		MapGrid grid = core.getGameState().grid;
		for (int i = 0; i < this.marks.length; i++) {
			this.marks[i] &= ~PATH;
		}
		CardinalDirection[] directions = CardinalDirection.ALL;
		for (int i = 0; i < this.marks.length; i++) {
			if ((this.marks[i] & GATE) == 0) {
				continue;
			}
			int x = i % this.width;
			int y = i / this.width;
			this.marks[i] |= PATH;
			while (this.distances[y * this.width + x] > 0) {
				int step = this.distances[y * this.width + x] - 1;
				int nextX = -1;
				int nextY = -1;
				for (int d = 0; d < directions.length; d++) {
					int nx = x + directions[d].getDx();
					int ny = y + directions[d].getDy();
					if (inRealm(grid.getCell(nx, ny)) && this.distances[ny * this.width + nx] == step
							&& (nextX < 0 || has(nextX, nextY, BLOCKED) && !has(nx, ny, BLOCKED))) {
						nextX = nx;
						nextY = ny;
					}
				}
				if (nextX < 0) {
					break;
				}
				x = nextX;
				y = nextY;
				this.marks[y * this.width + x] |= PATH;
			}
		}
	}

	/**
	 * Finds a spot for the model in the area, outside the core, perimeter and paths and clear of
	 * blocked and reserved tiles, as near the center as it goes, in one of the model's facings.
	 * Writes the spot into position, reserves it and returns the facing; null when none fits.
	 */
	public final CardinalDirection place(SessionContext core, RealmAi ai, Node area, Model model, Vec3i position) {
		World world = core.getGameState();
		MapGrid grid = world.grid;
		Actor actor = core.getMap();
		int facings = model.hasLayout ? model.layout.mode.size() : 1;
		Cell best = null;
		CardinalDirection bestDirection = null;
		int bestDistance = Integer.MAX_VALUE;
		for (int y = 0; y < this.height; y++) {
			for (int x = 0; x < this.width; x++) {
				Cell cell = grid.getCell(x, y);
				int distance = this.distances[y * this.width + x];
				if (cell == null || area == null || !area.equals(cell.tagInfo) || distance < 0 || distance >= bestDistance) {
					continue;
				}
				for (int facing = 0; facing < facings; facing++) {
					CardinalDirection direction = model.hasLayout ? model.layout.mode.getDirection(facing) : CardinalDirection.ALL[0];
					if (fits(grid, area, model, cell.position, direction)
							&& model.position.checkTile(world, actor, cell.position.xPos, cell.position.yPos, cell.position.zPos, facing, false, null) == null) {
						best = cell;
						bestDirection = direction;
						bestDistance = distance;
						break;
					}
				}
			}
		}
		if (best == null) {
			return null;
		}
		position.assign(best.position);
		mark(model, position, bestDirection, 0, RESERVED);
		return bestDirection;
	}

	private boolean fits(MapGrid grid, Node area, Model model, Vec3i position, CardinalDirection direction) {
		int[] box = footprint(model, position, direction);
		for (int y = box[1]; y <= box[3]; y++) {
			for (int x = box[0]; x <= box[2]; x++) {
				Cell cell = grid.getCell(x, y);
				if (cell == null || !area.equals(cell.tagInfo) || has(x, y, CORE | PERIMETER | PATH | BLOCKED | RESERVED)) {
					return false;
				}
			}
		}
		return true;
	}

	/** The tiles the model covers at the position in the facing: min x, min y, max x, max y. */
	private static int[] footprint(Model model, Vec3i position, CardinalDirection direction) {
		if (model.hasLayout) {
			BoxLayout box = model.layout.kind;
			return new int[] {box.getTileX(direction, position.xPos), box.getTileY(direction, position.yPos),
					box.getMaxX(direction, position.xPos), box.getMaxY(direction, position.yPos)};
		}
		return new int[] {position.xTile(), position.yTile(), position.xTile(), position.yTile()};
	}

	private void mark(Model model, Vec3i position, CardinalDirection direction, int margin, byte bits) {
		int[] box = footprint(model, position, direction);
		for (int y = Math.max(0, box[1] - margin); y <= Math.min(this.height - 1, box[3] + margin); y++) {
			for (int x = Math.max(0, box[0] - margin); x <= Math.min(this.width - 1, box[2] + margin); x++) {
				this.marks[y * this.width + x] |= bits;
			}
		}
	}

	/** Reserves the tiles that the model covers at the position, with a margin of tiles around. */
	public final void reserve(SessionContext core, Model model, Vec3i position, int margin) {
		CardinalDirection direction = model.hasLayout ? model.layout.mode.getDirection(0) : CardinalDirection.ALL[0];
		mark(model, position, direction, margin, RESERVED);
	}

	/** Marks the tiles of a structure that stands in the realm as blocked and reserved. */
	public final void registerStructure(SessionContext core, Model model, Vec3i position, short angle) {
		mark(model, position, CardinalDirection.fromAngle(angle), 0, (byte) (BLOCKED | RESERVED));
	}

	/** Steps from the center to the tile; Short.MAX_VALUE off the map or where the center doesn't reach. */
	public final int distance(int x, int y) {
		if (x < 0 || y < 0 || x >= this.width || y >= this.height || this.distances[y * this.width + x] < 0) {
			return Short.MAX_VALUE;
		}
		return this.distances[y * this.width + x];
	}

	/** {@link #distance(int, int)} of the position's tile. */
	public final int distanceTo(Vec3i position) {
		return distance(position.xTile(), position.yTile());
	}

	public final boolean isCore(int x, int y) {
		return has(x, y, CORE);
	}

	public final boolean isPerimeter(int x, int y) {
		return has(x, y, PERIMETER);
	}

	public final boolean isGate(int x, int y) {
		return has(x, y, GATE);
	}

	public final boolean isPath(int x, int y) {
		return has(x, y, PATH);
	}

	public final boolean isBlocked(int x, int y) {
		return has(x, y, BLOCKED);
	}

	public final boolean isReserved(int x, int y) {
		return has(x, y, RESERVED);
	}
}
