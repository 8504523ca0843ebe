/*
 * Sets the turn state's active side and overwrites every unit's side with the same value. It is
 * always valid, and isAllowed returns false.
 */
package effect;

import actor.Actor;
import codec2.TargetedInput;
import game.mission.World;

public final class SetSideAction extends TargetedInput
{
	public int side;

	@Override
	public void apply(long clock, World world, Actor map)
	{
		world.state.turnState.activeSide = side;

		// getUnitCount() is re-read on each pass.
		for (int n = 0; n < world.getUnitCount(); n++)
		{
			world.getUnitAt(n).side = side;
		}
	}

	@Override
	public byte priority()
	{
		return 29;
	}

	@Override
	public boolean isValid(World world, Actor map)
	{
		return true;
	}

	@Override
	public boolean isAllowed(World world)
	{
		return false;
	}
}
