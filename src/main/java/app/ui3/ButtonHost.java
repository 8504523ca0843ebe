package app.ui3;

import app.icons.ScreenHolder;

/**
 * Target of a keyboard's options action: the holder of the screen whose edit command the options
 * key dismisses.
 */
public final class ButtonHost {
	public ScreenHolder holder;
}
