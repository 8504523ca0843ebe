package startup;

import app.collect.ObjectList;

/**
 * The palettes loaded at start-up, one entry each in the order they finished loading; callers
 * add to entries while holding the class's lock.
 */
public final class PaletteRegistry {
	public static final ObjectList entries = new ObjectList(4, true);
}
