package app.backend2;

import app.render2.Insets;

/**
 * Insets of a DisplayScaler: the screen's own insets (cut-outs, system bars) and, when set,
 * insets that override them; the display controller lays the view out inside the one in force.
 */
public final class DisplayScalerSettings {
	/** The screen's own insets; none until the platform reports some. */
	public Insets screenInsets = Insets.EMPTY;
	/** Insets that replace the screen's own while not null. */
	public Insets overrideInsets;
}
