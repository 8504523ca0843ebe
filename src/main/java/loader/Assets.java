package loader;

import app.ids.IntCode;
import game.assets.Resolver;
import game.sfx.Cursor2;

/**
 * Looks up the assets that a style names by id.
 */
public final class Assets {

	private Assets() {
	}

	/**
	 * The cursor with the given numeric id, found through the resolver (a missing one gives the
	 * resolver's placeholder); null when no id is given.
	 */
	public static Cursor2 loadCursor(Resolver resolver, String id) {
		if (id == null) {
			return null;
		}
		return resolver.findTexture(IntCode.parse(id));
	}
}
