/*
 * Sets the map actor's removed flag to resigned and posts two alerts. The first is high-level,
 * using setAlertState(map, true, false). The second is base-level, naming the actor, using
 * setAlertState(map, false, false). Both carry resign or reinstate text. isValid requires map to
 * be player's actor, options enabled, a real change of state, and the actor in PLAY state.
 */
package effect;

import actor.Actor;
import app.ids.IntCode;
import app.util.ArrayUtils;
import codec2.TargetedInput;
import game.AlertLevel;
import game.AlertRecord;
import game.mission.World;
import game2.GameState;
import app.ui13.GameBase;

public final class ToggleResignAction extends TargetedInput
{
	public static final ActionSerializer factory = new ActionSerializer(7);

	public boolean resigned;
	public IntCode player;

	@Override
	public void apply(long clock, World world, Actor map)
	{
		// apply works on map, not on player's actor; isValid ties the two together.
		map.removed = resigned;

		if (resigned)
		{
			AlertRecord record = AlertRecord.createDefault();
			record.setAlertState(map, true, false);
			record.level = AlertLevel.HIGH;
			record.text = GameBase.translate("Resigned[i18n]: Resigned");
			world.addMessage(record);

			record = AlertRecord.createDefault();
			record.setAlertState(map, false, false);
			record.level = AlertLevel.BASE;
			record.text = GameBase.formatTranslated("ResignedX[i18n]: Resigned: {0}", map);
			world.addMessage(record);
		}
		else
		{
			AlertRecord record = AlertRecord.createDefault();
			record.setAlertState(map, true, false);
			record.level = AlertLevel.HIGH;
			record.text = GameBase.translate("Reinstated[i18n]: Reinstated");
			world.addMessage(record);

			record = AlertRecord.createDefault();
			record.setAlertState(map, false, false);
			record.level = AlertLevel.BASE;
			record.text = GameBase.formatTranslated("ReinstatedX[i18n]: Reinstated: {0}", map);
			world.addMessage(record);
		}
	}

	@Override
	public byte priority()
	{
		return 8;
	}

	@Override
	public boolean isValid(final World world, final Actor map)
	{
		// resigned != map.removed rejects a request that repeats the current state, for example
		// resigned true on an actor already removed.
		return ArrayUtils.equalsNullSafe(map, world.findActor(player)) && world.state.options.isEnabled() && (resigned != map.removed && map.state == GameState.PLAY);
	}

	@Override
	public boolean isAllowed(World world)
	{
		return false;
	}
}
