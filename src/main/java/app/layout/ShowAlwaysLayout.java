package app.layout;

import app.render.OrientedScrollView;
import app.skin.AbstractStyleParser;

/**
 * A {@link OrientedScrollView} whose bar is always visible: {@link #isFull()} (hide the bar unless the content
 * overflows) is always false, whatever the style's autoHide.
 */
public final class ShowAlwaysLayout extends OrientedScrollView {

	/**
	 * Only isFull differs from OrientedScrollView.
	 */
	public ShowAlwaysLayout(final AbstractStyleParser style) {
		super(style);
	}

	@Override
	public boolean isFull() {
		return false;
	}
}
