package collect;

import actor.Actor;
import app.collect.ObjectList;
import app.model5.Model;
import game.mission.World;
import stock.Asset;

/**
 * The builds that the AI has planned but not yet paid for, in two lists: primaryList and
 * secondaryList hold the planned models.
 */
public final class Planner {
	public final Object primaryList = new ObjectList(16, true);
	public final Object secondaryList = new ObjectList(16, true);

	/**
	 * Adds the cost of each model planned in list to shape, so the caller can keep that much of
	 * the actor's stock in the world back for them.
	 */
	public final void collectInto(World world, Actor actor, Asset shape, ObjectList list) {
		for (int i = 0; i < list.size; i++) {
			Model model = (Model) list.get(i);
			shape.addAll(model.buildInfo.iniPrice);
		}
	}
}
