/*
 * Works out which map cells a placement from one tile to another covers: only the target, a
 * one-cell-wide path, or the full rectangle between the two corners. fillCells appends the covered
 * positions to a caller-supplied list, using the grid's cell entries for tiles in between and the
 * given endpoint objects for the ends. countCells wraps it with a pooled list to get only the
 * count. fromLabel maps labels to styles ignoring case, and isMultiCell separates the single-cell
 * style from the others.
 */
package app.codec;

import app.arena.MapGrid;
import app.arena.SpawnEntry;
import app.collect.ObjectList;
import app.collect.SerialCodec;
import app.error2.ArenaException;
import game.mission.World;
import locale.AppLocale;

public enum LayStyle
{
	SOLO("Solo"),
	LINE("Line"),
	AREA("Area");

	public static final SerialCodec DEFAULT_STYLE = new SerialCodec(28);
	public final String label;
	public static final LayStyle[] VALUES = values();

	private LayStyle(String label)
	{
		this.label = label;
	}

	/**
	 * Linear scan ignoring case; returns null rather than throwing when no label matches, so
	 * callers must check.
	 */
	public static LayStyle fromLabel(String label)
	{
		for (int i = 0; i < VALUES.length; i++)
		{
			if (VALUES[i].label.equalsIgnoreCase(label))
			{
				return VALUES[i];
			}
		}
		return null;
	}
	/**
	 * Only SOLO covers a single cell; the default branch is reached only by a constant that has no
	 * case here.
	 */
	public final boolean isMultiCell()
	{
		switch (ordinal())
		{
			case 0:
			{
				return false;
			}
			case 1:
			case 2:
			{
				return true;
			}
			default:
			{
				throw new ArenaException("LayStyle not implemented: " + this, 0);
			}
		}
	}

	public final String getLabel()
	{
		return label;
	}

	public final void fillCells(World world, Vec3i from, Vec3i to, ObjectList cacheBoxes)
	{
		// Without a valid start every style falls back to the target alone, so the list always
		// gets at least that entry.
		if (!from.isValid())
		{
			cacheBoxes.add(to);
		}
		else
			{
				MapGrid terrain = world.grid;
				int style = ordinal();
				switch (style)
				{
					case 0:
					{
						cacheBoxes.add(to);
						break;
					}
					case 1:
					{
						// Bresenham's line algorithm

						int dx = to.xTile() - from.xTile();
						int dy = to.yTile() - from.yTile();
						int absX = (dx >= 0 ? dx : -dx);
						int absY = (dy >= 0 ? dy : -dy);
						int stepX = (dx > 0? 1 : -1);
						int stepY = (dy > 0? 1 : -1);
						int cx = from.xTile();
						int cy = from.yTile();
						cacheBoxes.add(from);						// Consider the start element occupied
						// Runs absX+absY steps, each moving one tile along exactly one axis, so
						// consecutive cells share an edge. From (0,0) to (2,1) the steps reach
						// (1,0), (1,1), then (2,1).
						for (int fracX = 0, fracY = 0; (fracX < absX || fracY < absY); )
						{
							// Compares the midpoints of the next x and y steps, cross-multiplied
							// to stay in integers, and takes whichever the line reaches first; a
							// tie moves y. For absX=2, absY=1 at the start, 1*1 < 1*2, so x steps
							// first.
							if ((fracX*2+1) * absY < (fracY*2+1) * absX)
							{
								cx += stepX;
								fracX += 1;
							}
							else
							{
								cy += stepY;
								fracY += 1;
							}
							// The end tile adds the caller's target object instead of a grid
							// entry, so the list ends with the same instance that was passed in.
							if (to.isAtTile(cx, cy))
							{
								cacheBoxes.add(to);
							}
							else
							{
								// Tiles without a cell entry are skipped, so the list can hold
								// fewer than absX+absY+1 items.
								SpawnEntry cell = terrain.getCell(cx, cy);
								if (cell != null)cacheBoxes.add(cell.position);
							}
						}
						break;
					}
					case 2:
					{
						// Area

						int dx = to.xTile() - from.xTile();
						int dy = to.yTile() - from.yTile();
						int absX = (dx >= 0 ? dx : -dx);
						int absY = (dy >= 0 ? dy : -dy);
						int stepX = (dx > 0? 1 : -1);
						int stepY = (dy > 0? 1 : -1);
						// Visits every tile of the inclusive rectangle, (absX+1)*(absY+1) in all:
						// from (0,0) to (2,1) that is 6 tiles, row by row starting at from's row.
						for (int br = 0; br <= absY; br++)
						{
							for (int bc = 0; bc <= absX; bc++)
							{
								// Current cell

								int cx = from.xTile() + stepX * bc;
								int cy = from.yTile() + stepY * br;
								// Corners are matched against the endpoints first so they
								// contribute the given objects rather than grid entries.
								if (from.isAtTile(cx, cy))
								{
									// Consider the start element occupied

									cacheBoxes.add(from);
								}
								else if (to.isAtTile(cx, cy))
								{
									cacheBoxes.add(to);
								}
								else
								{
									SpawnEntry cell = terrain.getCell(cx, cy);
									if (cell != null)
									{
										cacheBoxes.add(cell.position);
									}
								}
							}
						}
						break;
					}
					default:
					{
						throw new ArenaException("LayStyle not implemented: " + this, 0);
					}
				}
			}
	}
	/**
	 * Returns how many positions fillCells produces; the pooled list is released after its size is
	 * read, so no reference to it may escape.
	 */
	public final int countCells(World world, Vec3i from, Vec3i to)
	{
		final ObjectList cacheBoxes = world.pool.obtainArray();
		fillCells(world, from, to, cacheBoxes);
		int nElems = cacheBoxes.size;
		world.pool.releaseArray(cacheBoxes);
		return nElems;
	}

	//
	// Java overrides
	//

	@Override
	public final String toString()
	{
		AppLocale.getCurrent();
		return label;
	}
}
