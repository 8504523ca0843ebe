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
}
