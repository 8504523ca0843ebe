package app.skin;

import app.android.AnimatedCursor;

/**
 * The current skin as clickable labels see it: the cursor shown over a link.
 */
public abstract class AbstractStyle extends AbstractStyleParser {

	/** The cursor over a clickable label: the skin's hover (link) cursor. */
	public final AnimatedCursor getCursor() {
		return getHoverView();
	}
}
