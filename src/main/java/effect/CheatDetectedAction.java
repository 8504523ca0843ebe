/*
 * Grants player 10000 of every stock item whose grid flag is false, and adds every scenario study
 * to the player's unlock checker. It then posts a base-level alert with the translated cheat text.
 * The action is valid in any state and reports itself active.
 */
package effect;

import actor.Actor;
import app.ids.IntCode;
import app.ui13.GameBase;
import game.AlertLevel;
import game.AlertRecord;
import game.Scenario;
import game.mission.World;
import research.model.Idea;
import research.model.UnlockChecker;
import stock.Asset;
import stock.StockItem;
import codec2.TargetedInput;

public final class CheatDetectedAction extends TargetedInput
{
	public static final ActionSerializer factory = new ActionSerializer(11);

	public IntCode player;

	@Override
	public void apply(final long clock, final World world, final Actor map)
	{
		final Scenario scenario = world.board;
		final Actor actor = world.findActor(player);

		final Asset container = actor.cmdQueue;

		for (int i = 0; i < scenario.getStockItemCount(); i++)
		{
			final StockItem stockItem = scenario.getStockItemAt(i);

			if (!stockItem.grid)
			{
				// The amount is a fixed 10000 per item, whatever the player already holds.
				container.add(stockItem, 10000);
			}
		}

		final UnlockChecker checker = actor.equipment;

		for (int i = 0; i < scenario.getStudyCount(); i++)
		{
			final Idea study = scenario.getStudyAt(i);

			checker.ideas.add(study);
			// cachedResult is set to null after each add, so no result held from before the change
			// is kept.
			checker.cachedResult = null;
		}

		AlertRecord record = AlertRecord.createDefault();
		record.setAlertState(actor, true, false);
		record.level = AlertLevel.BASE;
		record.text = GameBase.translate("CheatUtilized[i18n]: Cheat Utilized");
		world.addMessage(record);
	}

	@Override
	public boolean isActive()
	{
		return true;
	}

	@Override
	public byte priority()
	{
		return 9;
	}

	@Override
	public boolean isValid(final World world, final Actor map)
	{
		return true;
	}
}
