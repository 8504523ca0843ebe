/*
 * Applies a status input: the world pulse sets a counter for the map actor from targetId. The
 * action is valid only in a root world that has a parent, and only when map is the actor found for
 * player.
 */
package effect;

import actor.Actor;
import app.ids.IntCode;
import app.pulse.WorldPulse;
import app.util.ArrayUtils;
import codec2.TargetedInput;
import game.mission.World;

public final class ApplyStatusAction extends TargetedInput
{
	/**
	 * Serializer created with code 9; the other serialized actions in this package use different
	 * codes.
	 */
	public static final ActionSerializer factory = new ActionSerializer(9);

	public IntCode player;
	public long targetId;

	@Override
	public void apply(long clock, World world, Actor map)
	{
		final WorldPulse pulse = world.pulse;
		pulse.setCounter(map, targetId);
	}

	@Override
	public byte priority()
	{
		return 3;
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
