/*
 * Sets the world's focus actor to the actor found for player. The action is valid only while no
 * focus actor is set, so once one applies, later ones are invalid while it stays set.
 */
package effect;

import actor.Actor;
import app.ids.IntCode;
import codec2.TargetedInput;
import game.mission.World;

public final class SetOwnerAction2 extends TargetedInput
{
	public static final ActionSerializer factory = new ActionSerializer(8);

	public IntCode player;

	@Override
	public void apply(long clock, World world, Actor map)
	{
		final Actor actor = world.findActor(player);
		world.state.focus.actor = actor;
	}

	@Override
	public boolean isActive()
	{
		return true;
	}

	@Override
	public byte priority()
	{
		// Priority -1, the only negative priority among these actions.
		return -1;
	}

	@Override
	public boolean isValid(World world, Actor map)
	{
		return world.state.focus.actor == null;
	}

	@Override
	public boolean isAllowed(World world)
	{
		return false;
	}
}
