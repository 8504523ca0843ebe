package app.icons;

import app.collect.ByteBuffer2;

/**
 * The icons that a match has loaded, kept by their reference: store.entries maps an icon reference
 * to its entry (the icon and where it came from).
 */
public final class IconCache {
	public final Store store = new Store();

	/**
	 * The loaded entries by reference.
	 */
	public static final class Store {
		public final ByteBuffer2<Object> entries = new ByteBuffer2<>(64);
	}
}
