package imaging;

import app.map.GameState;

/**
 * The size that a new drawable of each content type starts with (a map tile, or a page for a
 * comic), in the order of app.editor5.ContentType, so that the create dialog's type list and these
 * presets share indexes; the list's rows after them are a custom size.
 */
public final class SizePreset {
	/** One preset per content type: image, movie, comic, movie clip. */
	public static final SizePreset[] PRESETS = {
		new SizePreset(GameState.TILE_WIDTH, GameState.TILE_HEIGHT),
		new SizePreset(GameState.TILE_WIDTH, GameState.TILE_HEIGHT),
		// a comic page: a 4:3 screen
		new SizePreset(640, 480),
		new SizePreset(GameState.TILE_WIDTH, GameState.TILE_HEIGHT)
	};

	public final int width;
	public final int height;

	private SizePreset(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
