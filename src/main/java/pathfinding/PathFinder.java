/*
 * Finds tile paths across a MapGrid with an A* search. Step costs come from terrain type, straight
 * or diagonal moves, lighting, and a per-tile cost table that callers raise and lower through
 * addCost, addWeight and addFootprintCost. The constructor prebuilds one PathNode per tile plus
 * the open and closed flag arrays. Each findPath call resets those before searching, so one
 * instance serves one search at a time. findPath first rejects requests by terrain, blocked cost
 * and area checks, then expands nodes until it pops the goal and writes the intermediate cells
 * into one reused result.
 */
package pathfinding;

import app.arena.MapGrid;
import app.arena.Node;
import app.arena.SpawnEntry;
import app.codec.Altitude;
import app.codec.BoxLayout;
import app.codec.CardinalDirection;
import app.collect.Builder;
import app.collect.IntArray;
import app.collect.ObjectList;
import app.collect.RingBuffer;
import app.crash.Diagnostics;
import app.model5.Model;
import app.ui12.ActionCallback;
import actor.Actor;
import app.error2.ArenaException;

import java.util.Arrays;

public final class PathFinder {
	public final MapGrid map;
	public final boolean avoidBlocked;
	public final int maxPathLength;
	public final int width;
	public final int height;
	/**
	 * Extra cost per tile, indexed y * width + x, added to the cost of entering that tile;
	 * isBlocked treats totals of 1000000 or more as blocked.
	 */
	public final int[] costs;
	/**
	 * Single result object returned by every successful findPath; its target buffer is cleared at
	 * the start of each call, so a caller must read the path before the next search.
	 */
	public final ActionCallback path;
	/**
	 * Open set as two parallel lists, nodes in primary and integer keys in secondary; entries are
	 * inserted with the negated g + h as key and the search always takes the last entry.
	 */
	public final Builder openSet;
	/**
	 * Prebuilt node per tile; parent and gCost keep values from earlier searches and are only read
	 * while the tile's open or closed flag is set in the current one.
	 */
	public final PathNode[] nodes;
	public final boolean[] openFlags;
	public final boolean[] closedFlags;

	public PathFinder(MapGrid map, boolean avoidBlocked) {
		this.map = map;
		this.width = map.width;
		this.height = map.height;
		this.avoidBlocked = avoidBlocked;
		this.costs = new int[this.width * this.height];
		// Path length cap; a 64 by 64 map gives (64 + 64) * 16 = 2048 cells.
		this.maxPathLength = (this.width + this.height) * 16;
		this.path = new ActionCallback(this.maxPathLength);

		// Initial open-set capacity of a quarter of the tiles.
		int size = this.width * this.height / 4;
		this.openSet = new Builder(size, 0);

		this.nodes = new PathNode[this.width * this.height];
		this.openFlags = new boolean[this.width * this.height];
		this.closedFlags = new boolean[this.width * this.height];

		for (int y = 0; y < this.height; ++y) {
			for (int x = 0; x < this.width; ++x) {
				int index = y * this.width + x;
				// The index matches the y * width + x layout used by nodeAt, costs and both flag
				// arrays.
				this.nodes[index] = new PathNode(map.getCell(x, y), index);
			}
		}

	}

	/**
	 * Returns null off the map, which findPath relies on to drop neighbours past the edges.
	 */
	public PathNode nodeAt(int x, int y) {
		if (x < 0 || y < 0 || x >= this.width || y >= this.height) return null;
		return this.nodes[y * this.width + x];
	}

	public ActionCallback findPath(Model unit, Actor actor, int fromX, int fromY, int toX, int toY, boolean strict) {
		// Positions come in units of 1024 per tile, so a shift by 10 gives the tile; x = 5300
		// lands on tile 5.
		int fromTileX = fromX >> 10;
		int fromTileY = fromY >> 10;
		int toTileX = toX >> 10;
		int toTileY = toY >> 10;
		// Without a unit the search runs at the level of Altitude.LVL.
		int altitude = (unit != null ? unit.position.alt : Altitude.LVL).level;
		SpawnEntry fromCell = this.map.getCell(fromTileX, fromTileY);
		SpawnEntry toCell = this.map.getCell(toTileX, toTileY);

		// Out-of-map endpoints are logged and rejected, except for an airborne unit whose mount
		// does not collide.
		if (fromCell == null || toCell == null) {
			if (unit == null || unit.position.alt != Altitude.AIR || unit.mountData.collides) {
				Diagnostics.logErrorFormat("Path-Finding Out of Bounds: \"{0}\" is moving from ({1}, {2})-->({3}, {4}) which is outside the map.", unit, fromTileX, fromTileY, toTileX, toTileY);
				return null;
			}
		}

		// A blocking destination, or with avoidBlocked one whose cost reaches the blocked
		// threshold, can never be entered, so no search is run.
		if (this.map.getTerrainType(toTileX, toTileY, altitude, actor, unit).blocking) return null;
		if (this.avoidBlocked && this.isBlocked(toTileX, toTileY)) return null;

		Node fromArea = this.map.getAreaAt(fromTileX, fromTileY);
		Node toArea = this.map.getAreaAt(toTileX, toTileY);
		ActionCallback pathResult = this.path;

		// Area checks reject requests across disconnected regions before any search. At altitude
		// indexes 0 and 1, a unit that allows water and earth needs matching area ranks, and any
		// other unit needs both cells' restrictedA to equal its locWater and both cells in the
		// same area. Index 2 without collision gets an empty path, and other indexes throw. With
		// no unit, only the ranks are compared.
		if (unit != null) {
			int altIndex = unit.position.alt.index;

			if (altIndex != 0 && altIndex != 1) {
				if (altIndex == 2) {
					if (!unit.mountData.collides) {
						((RingBuffer) pathResult.target).clear();
						return pathResult;
					}
				} else {
					throw new ArenaException("Alt not implemented: " + unit.position.alt, 0);
				}
			} else if (unit.position.allowsWaterAndEarth()) {
				if (fromArea.rank != toArea.rank) return null;
			} else {
				if (fromCell.turf.restrictedA != unit.position.locWater || toCell.turf.restrictedA != unit.position.locWater || fromArea != toArea)
					return null;
			}
		} else if (fromArea.rank != toArea.rank) {
			return null;
		}

		((RingBuffer) pathResult.target).clear();

		// When start and goal share a cell the search is skipped and the cleared, empty path is
		// returned.
		if (fromCell != toCell) {
			Builder opens = this.openSet;
			((ObjectList) opens.primary).clear();
			IntArray priorities = (IntArray) opens.secondary;
			priorities.size = 0;
			boolean[] open = this.openFlags;
			// Flags are cleared on every search, a full pass over width * height entries.
			Arrays.fill(open, false);
			boolean[] closed = this.closedFlags;
			Arrays.fill(closed, false);

			PathNode start = this.nodeAt(fromTileX, fromTileY);
			start.parent = null;
			start.gCost = 0;
			PathNode.computeHeuristic(start, toTileX, toTileY);
			opens.insertSortedByKey(start, -(start.gCost + start.hCost));
			open[start.index] = true;

			PathNode goal = this.nodeAt(toTileX, toTileY);
			int unitMoveCost;
			int unitMoveFullCost;
			int unitBlocCost;
			boolean allowDiagonal;

			// Strict mode forbids diagonals and raises the multipliers for unit tiles to 17 for
			// UNIT_MOVE and UNIT_MOVE_FULL and 33 for UNIT_BLOC, against 3, 6 and 10 otherwise.
			if (strict) {
				unitMoveCost = 17;
				unitMoveFullCost = 17;
				unitBlocCost = 33;
				allowDiagonal = false;
			} else {
				unitBlocCost = 10;
				unitMoveFullCost = 6;
				unitMoveCost = 3;
				allowDiagonal = true;
			}

			while (true) {
				// An empty open set means the goal is unreachable; closed nodes are counted only
				// for the log before null is returned.
				if (((ObjectList) opens.primary).size <= 0) {
					int searched = 0;

					if (closed != null) {
						for (int n = closed.length - 1; n >= 0; --n) {
							if (closed[n]) {
								++searched;
							}
						}
					}

					Diagnostics.logErrorFormat("Path-Finder w/o Path for ({0}, {1})-->({2}, {3}) and unit {4}: {5}/{6} nodes searched. IMPORTANT: make sure the target is not blocked (otherwise we find nothing)!", fromTileX, fromTileY, toTileX, toTileY, unit, searched, closed.length);
					return null;
				}

				// Removes the same last index from both parallel lists so keys stay aligned with
				// their nodes.
				int last = ((ObjectList) opens.primary).size - 1;
				priorities.removeIndex(last);
				PathNode current = (PathNode) ((ObjectList) opens.primary).removeIndex(((ObjectList) opens.primary).size - 1);

				// Rebuilds the path from the goal's parent back toward the start with addFirst,
				// stopping at the node whose parent is null, so neither start nor goal is stored.
				// For start S, A, B, goal G, B is added, then A in front, giving A, B; an adjacent
				// goal gives an empty path.
				if (current == goal) {
					PathNode step = current.parent;
					int length = 0;

					while (step != null && step.parent != null) {
						SpawnEntry cell = this.map.getCell(step.tileX, step.tileY);

						((RingBuffer) pathResult.target).addFirst(cell);
						++length;
						// A chain reaching maxPathLength cells is rejected.
						if (length >= this.maxPathLength) {
							Diagnostics.logDebug("Path-Finder Error: \"" + unit + "\" is moving from (" + fromTileX + ", " + fromTileY + ")-->(" + toTileX + ", " + toTileY + ") but path is too long.");
							return null;
						}

						step = step.parent;
					}

					return pathResult;
				}

				int nodeIndex = current.index;

				open[nodeIndex] = false;
				closed[nodeIndex] = true;
				final short x = current.tileX;
				final short y = current.tileY;
				// Cost-blocked tiles are turned into BLOC only when avoidBlocked is set and the
				// current tile is not itself blocked, so a unit already on a blocked tile may
				// still step onto blocked neighbours.
				boolean checkNeighbours = this.avoidBlocked && !this.isBlocked(x, y);

				// The four straight neighbours' terrain is read once and reused for both the
				// straight moves and the corner tests of the diagonals.
				TileType north;
				if (checkNeighbours && this.isBlocked(x, y - 1)) {
					north = TileType.BLOC;
				} else {
					north = this.map.getTerrainType(x, y - 1, altitude, actor, unit);
				}

				TileType east;
				if (checkNeighbours && this.isBlocked(x + 1, y)) {
					east = TileType.BLOC;
				} else {
					east = this.map.getTerrainType(x + 1, y, altitude, actor, unit);
				}

				TileType south;
				if (checkNeighbours && this.isBlocked(x, y + 1)) {
					south = TileType.BLOC;
				} else {
					south = this.map.getTerrainType(x, y + 1, altitude, actor, unit);
				}

				TileType west;
				if (checkNeighbours && this.isBlocked(x - 1, y)) {
					west = TileType.BLOC;
				} else {
					west = this.map.getTerrainType(x - 1, y, altitude, actor, unit);
				}

				// Directions run clockwise from north: 0 N, 1 NE, 2 E, 3 SE, 4 S, 5 SW, 6 W, 7 NW,
				// so even values are straight and odd ones diagonal.
				for (int direction = 0; direction < 8; ++direction) {
					PathNode neighbour;

					switch (direction) {
						case 0:
							if (north.blocking) {
								neighbour = null;
							} else {
								neighbour = this.nodeAt(x, y - 1);
							}
							break;
						case 1:
							// A diagonal needs both straight tiles beside it to be
							// corner-passable, so it cannot cut past a wall or a substituted BLOC;
							// the diagonal tile itself must be neither cost-blocked nor blocking.
							if (allowDiagonal && north.cornerPassable && east.cornerPassable) {
								int diagonalX = x + 1;
								int diagonalY = y - 1;

								if ((checkNeighbours && this.isBlocked(diagonalX, diagonalY)) || this.map.getTerrainType(diagonalX, diagonalY, altitude, actor, unit).blocking) {
									neighbour = null;
								} else {
									neighbour = this.nodeAt(diagonalX, diagonalY);
								}
							} else {
								neighbour = null;
							}
							break;
						case 2:
							if (east.blocking) {
								neighbour = null;
							} else {
								neighbour = this.nodeAt(x + 1, y);
							}
							break;
						case 3:
							if (allowDiagonal && south.cornerPassable && east.cornerPassable) {
								int diagonalX = x + 1;
								int diagonalY = y + 1;

								if ((checkNeighbours && this.isBlocked(diagonalX, diagonalY)) || this.map.getTerrainType(diagonalX, diagonalY, altitude, actor, unit).blocking) {
									neighbour = null;
								} else {
									neighbour = this.nodeAt(diagonalX, diagonalY);
								}
							} else {
								neighbour = null;
							}
							break;
						case 4:
							if (south.blocking) {
								neighbour = null;
							} else {
								neighbour = this.nodeAt(x, y + 1);
							}
							break;
						case 5:
							if (allowDiagonal && south.cornerPassable && west.cornerPassable) {
								int diagonalX = x - 1;
								int diagonalY = y + 1;

								if ((checkNeighbours && this.isBlocked(diagonalX, diagonalY)) || this.map.getTerrainType(diagonalX, diagonalY, altitude, actor, unit).blocking) {
									neighbour = null;
								} else {
									neighbour = this.nodeAt(diagonalX, diagonalY);
								}
							} else {
								neighbour = null;
							}
							break;
						case 6:
							if (west.blocking) {
								neighbour = null;
							} else {
								neighbour = this.nodeAt(x - 1, y);
							}
							break;
						case 7:
							if (allowDiagonal && north.cornerPassable && west.cornerPassable) {
								int diagonalX = x - 1;
								int diagonalY = y - 1;

								if ((checkNeighbours && this.isBlocked(diagonalX, diagonalY)) || this.map.getTerrainType(diagonalX, diagonalY, altitude, actor, unit).blocking) {
									neighbour = null;
								} else {
									neighbour = this.nodeAt(diagonalX, diagonalY);
								}
							} else {
								neighbour = null;
							}
							break;
						default:
							throw new ArenaException("Index not implemented: " + direction, 0);
					}

					if (neighbour != null) {
						int stepCost;
						// Straight steps cost 1024 and diagonal ones 1447, the same scale as the
						// heuristic in PathNode.
						if ((direction & 1) == 0) {
							stepCost = 1024;
						} else {
							stepCost = 1447;
						}

						int totalCost;

						// Scales the step by the neighbour's terrain index. A straight step into
						// OPEN_SLOW costs 1024 * 6 >> 2 = 1536, and a diagonal into OPEN_FAST
						// costs 1447 * 3 >> 2 = 1085. The unit tile types are charged only when a
						// unit is given.
						switch (this.map.getTerrainType(neighbour.tileX, neighbour.tileY, altitude, actor, unit).index) {
							case 1:
								totalCost = stepCost * 3 >> 2;
								break;
							case 2:
								totalCost = stepCost * 2 >> 2;
								break;
							case 3:
								totalCost = stepCost * 6 >> 2;
								break;
							case 4:
								totalCost = stepCost * 8 >> 2;
								break;
							case 5:
								totalCost = stepCost * 33;
								break;
							case 6:
								if (unit != null) {
									totalCost = stepCost * unitBlocCost;
								} else {
									totalCost = stepCost;
								}
								break;
							case 7:
								if (unit != null) {
									totalCost = stepCost * 100;
								} else {
									totalCost = stepCost;
								}
								break;
							case 8:
								if (unit != null) {
									totalCost = stepCost * unitMoveCost;
								} else {
									totalCost = stepCost;
								}
								break;
							case 9:
								if (unit != null) {
									totalCost = stepCost * unitMoveFullCost;
								} else {
									totalCost = stepCost;
								}
								break;
							case 10:
								totalCost = stepCost * 49;
								break;
							case 11:
								totalCost = stepCost * 6;
								break;
							// WARD and BLOC are the only blocking types, and blocking neighbours
							// are dropped above, so these indexes throw.
							case 12:
							case 13:
								throw new ArenaException("Coding Error: BLOC should have been handled above.", 0);
							default:
								totalCost = stepCost;
								break;
						}

						final short neighbourY = neighbour.tileY;
						final short neighbourX = neighbour.tileX;

						// Without a unit, moving between cells whose restrictedA differs adds
						// 68608, except when leaving the start area or entering the target area.
						if (unit == null) {
							SpawnEntry currentCell = this.map.getCell(current.tileX, current.tileY);
							SpawnEntry neighborCell = this.map.getCell(neighbourX, neighbourY);

							if (currentCell.turf.restrictedA != neighborCell.turf.restrictedA) {
								Node neighborArea = neighborCell.tagInfo;

								if (neighborArea == fromArea) {
									totalCost += 68608;
								} else if (currentCell.tagInfo != fromArea && neighborArea != toArea) {
									totalCost += 68608;
								}
							}
						}

						// At altitude 0 a lit tile adds 3072, the cost of three straight steps.
						if (altitude == 0 && this.map.getLightAt(neighbourX, neighbourY) > 0) {
							totalCost += 3072;
						}

						int neighbourIndex = neighbour.index;
						// totalCost becomes the candidate g: step, terrain and penalties plus the
						// tile's table cost and the current node's g.
						totalCost += this.costs[neighbourIndex] + current.gCost;

						// An open node reached more cheaply is taken out of both lists at the
						// position found by indexOf and reinserted under its new key.
						if (open[neighbourIndex]) {
							if (totalCost < neighbour.gCost) {
								neighbour.parent = current;
								neighbour.gCost = totalCost;
								int position = ((ObjectList) opens.primary).indexOf(neighbour, true);
								((ObjectList) opens.primary).removeIndex(position);
								priorities.removeIndex(position);
								opens.insertSortedByKey(neighbour, -(neighbour.gCost + neighbour.hCost));
							}
						} else if (closed[neighbourIndex]) {
							if (totalCost < neighbour.gCost) {
								neighbour.parent = current;
								neighbour.gCost = totalCost;
								opens.insertSortedByKey(neighbour, -(totalCost + neighbour.hCost));
								open[neighbourIndex] = true;
								closed[neighbourIndex] = false;
							}
						} else {
							// On a first visit, parent, g and h are overwritten, replacing values
							// left over from earlier searches.
							neighbour.parent = current;
							neighbour.gCost = totalCost;
							PathNode.computeHeuristic(neighbour, toTileX, toTileY);
							opens.insertSortedByKey(neighbour, -(neighbour.gCost + neighbour.hCost));
							open[neighbourIndex] = true;
						}
					}
				}
			}
		}

		return pathResult;
	}

	/**
	 * Off-map tiles are reported as not blocked.
	 */
	public boolean isBlocked(int x, int y) {
		if (x >= 0 && y >= 0 && x < this.width && y < this.height) {
			int index = y * this.width + x;
			return this.costs[index] >= 1000000;
		} else {
			return false;
		}
	}

	/**
	 * Adds amount to each tile of the model's layout, rotated by facing, that is part of the
	 * structure; a model without a layout changes nothing. Since costs add up, passing the negated
	 * amount undoes an earlier call.
	 */
	public void addFootprintCost(int tileX, int tileY, Model model, int facing, int amount) {
		if (model.hasLayout) {
			CardinalDirection rotation = model.layout.mode.pickAlternative(facing);
			BoxLayout box = model.layout.kind;
			int minX = box.getTileX(rotation, tileX);
			int y = box.getTileY(rotation, tileY);
			int maxX = box.getMaxX(rotation, tileX);
			int maxY = box.getMaxY(rotation, tileY);

			while (y <= maxY) {
				for (int x = minX; x <= maxX; ++x) {
					if (box.tileAt(rotation, tileX, tileY, x, y).partOfStructure) {
						int index = y * this.width + x;
						this.costs[index] += amount;
					}
				}

				++y;
			}

		}
	}

	public void addCost(int x, int y, int cost) {
		// World units become tiles as in findPath, and off-map positions are ignored.
		int tileX = x >> 10;
		int tileY = y >> 10;
		if (tileX >= 0 && tileY >= 0 && tileX < this.width && tileY < this.height) {
			int index = tileY * this.width + tileX;
			this.costs[index] += cost;
		}
	}

	/**
	 * Adds the weight to one tile, given in tile units; a unit adds its path weight where its path
	 * runs and takes it away again with the negated weight. Tiles off the map are ignored.
	 */
	public void addWeight(int tileX, int tileY, int weight) {
		if (tileX >= 0 && tileY >= 0 && tileX < this.width && tileY < this.height) {
			this.costs[tileY * this.width + tileX] += weight;
		}
	}
}
