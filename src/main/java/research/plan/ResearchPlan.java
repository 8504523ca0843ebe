package research.plan;

import research.model.Focus;
import research.model.Idea;

/**
 * What a player's research aims at: the idea studied first, the one after it, the one to fall
 * back on and one more, the focus it follows and the weight it is given.
 */
public final class ResearchPlan {
	public Idea primary;
	public Idea secondary;
	public Idea fallback;
	public Idea extra;
	public Focus focus;
	public int weight;

	/**
	 * Makes the plan name each idea once, in its order of priority: an idea that repeats an
	 * earlier one of the plan is dropped.
	 */
	public final void validate() {
		if (secondary == primary) {
			secondary = null;
		}
		if (fallback == primary || fallback == secondary) {
			fallback = null;
		}
		if (extra == primary || extra == secondary || extra == fallback) {
			extra = null;
		}
	}
}
