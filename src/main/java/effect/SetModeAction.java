/*
 * Sets a capacity on the world pulse. With a map actor, mode is stored in secondaryCounterTable
 * under the map's definition id, and mode 1 removes the entry instead. With no map, mode becomes
 * globalCapacity. apply throws ArenaException when the pulse has a delegateWorld.
 */
package effect;

import actor.Actor;
import app.ids.IntCode;
import app.pulse.WorldPulse;
import app.util.ArrayUtils;
import codec2.TargetedInput;
import game.mission.World;
import app.error2.ArenaException;

public final class SetModeAction extends TargetedInput
{
	public static final ActionSerializer factory = new ActionSerializer(10);

	public IntCode player;
	public int mode;

	@Override
	public void apply(final long clock, final World world, final Actor map)
	{
		final WorldPulse pulse = world.pulse;
		final int mode = this.mode;

		if (pulse.delegateWorld != null)
		{
			throw new ArenaException("Method should be called via nexus.", 0);
		}

		if (map != null)
		{
			// Mode 1 deletes the entry rather than storing 1; for example, mode 5 stores 5.
			if (mode == 1)
			{
				pulse.secondaryCounterTable.remove(map.def.id);
			}
			else
			{
				pulse.secondaryCounterTable.setCount(map.def.id, mode);
			}
		}
		else
		{
			// A null map means the value applies globally.
			pulse.globalCapacity = mode;
		}
	}

	@Override
	public byte priority()
	{
		return 43;
	}

	@Override
	public boolean isValid(final World world, final Actor map)
	{
		return world.hasParent() && world.isRoot() && ArrayUtils.equalsNullSafe(map, world.findActor(player));
	}

	@Override
	public boolean isAllowed(World world)
	{
		return false;
	}
}
