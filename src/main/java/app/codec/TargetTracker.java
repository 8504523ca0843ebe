/*
 * Remembers a target piece by id with a signed retry counter and returns that piece only while the
 * counter still allows it.
 */
package app.codec;

import app.math.MathUtil;
import app.model5.Piece;
import game.mission.World;

public final class TargetTracker
{
	public int retries;
	public long lastId;

	public final void reset()
	{
		if (retries < 1073741823)
		{
			int[] table = MathUtil.table;
			// Values at or above -1 become -1 and lower ones stay: 5 becomes -1, -3 stays -3.
			retries = -1 <= retries ? -1 : retries;
		}
		lastId = 0;
	}

	public final Piece findTarget(World world, WeaponSet cells)
	{
		if (retries < 1073741823)
		{
			Piece target = world.findPiece(lastId);
			if (target != null)
			{
				ChromaOp cell = cells.entryFor(target);
				if (cell != null)
				{
					// Entries with count above 1 need a non-negative counter; single entries
					// accept down to -limit, so with limit 2 a counter of -2 still returns the
					// piece and -3 does not.
					if (cell.count > 1)
					{
						if (retries >= 0)
						{
							return target;
						}
					}
					else if (retries >= -cell.limit)
					{
						return target;
					}
				}
			}
		}
		return null;
	}
}
