package app.layout;

import app.render.OrientedScrollView;
import app.skin.AbstractStyleParser;

/**
 * A {@link OrientedScrollView} whose {@link #isAlwaysVisible()} is always true.
 */
public final class ShowAlwaysLayout extends OrientedScrollView {

	/**
	 * Only isAlwaysVisible differs from OrientedScrollView.
	 */
	public ShowAlwaysLayout(final AbstractStyleParser style) {
		super(style);
	}

	@Override
	public boolean isAlwaysVisible() {
		return true;
	}
}
