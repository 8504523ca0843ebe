package app.panels;

import app.model4.WrapLayout;
import app.ui12.MultiCallback;

/**
 * A row of tabs, made by the skin with its tab style: the tabs are placed left to right in the
 * order they are added, and a new row starts where the next tab would not fit.
 */
public final class TabView extends WrapLayout {
	/** The key of the skin's tab style. */
	public static final MultiCallback KEY = new MultiCallback(26);

	/** The skin's style the view was made with; null when the skin has none. */
	public final TabStyle style;

	public TabView(TabStyle style) {
		super(8);
		this.style = style;
	}
}
