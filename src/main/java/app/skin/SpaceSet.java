package app.skin;

import app.advice.ListMenuStyle;

/**
 * The current skin as the avatar screens see it: the list menu and popup styles beside the
 * button and label styles of {@link Skin}.
 */
public abstract class SpaceSet extends Skin {

	/** A list menu drawn in the skin's popup menu style. */
	public final ListMenuStyle listMenuStyle() {
		return createListMenuStyle();
	}
}
