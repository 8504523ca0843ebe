package app.ui12;

import icons.ViewBase;

/**
 * A section of the game information dialog: a details, lobby, stats or competition screen placed
 * inside the dialog's layout, optionally with the game it shows.
 */
public final class GameDetails extends Summary {

	public static final long INSTANCE_ID = 0L;

	public GameDetails(ViewBase screen) {
		super(screen);
	}

	public GameDetails(ViewBase screen, Object game) {
		super(screen, game);
	}
}
