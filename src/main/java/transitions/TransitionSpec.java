package transitions;

import spacing.SpacingPolicy;

/**
 * The roll policy of the calendar pages' column layouts: two columns from minWidth on, with a
 * margin against flicker (see {@link SpacingPolicy}).
 */
public final class TransitionSpec extends SpacingPolicy {

	public TransitionSpec(int minWidth, int margin) {
		super(minWidth, margin);
	}
}
