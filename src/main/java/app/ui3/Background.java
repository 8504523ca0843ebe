package app.ui3;

/**
 * The fill behind a menu screen's status label: its tint, a packed colour, follows the status
 * colour that the screen's colour scheme sets.
 */
public final class Background {
	public int tint;
}
