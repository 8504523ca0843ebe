package app.ids;

import java.util.HashMap;

/**
 * Ids by key, as the server hands back the ids of an avatar's features: buffer.order gives the id
 * of each key.
 */
public final class LongMap {
	public final Entries buffer = new Entries();

	/** Keeps the id of the key, in place of the one kept before. */
	public void put(Object key, long id) {
		this.buffer.order.ids.put(key, id);
	}

	/**
	 * The entries of the map.
	 */
	public static final class Entries {
		public final Order order = new Order();
	}

	/**
	 * The id of each key.
	 */
	public static final class Order {
		private final HashMap<Object, Long> ids = new HashMap<>();

		/** The id kept for the key, or defaultId when none is. */
		public long lookup(Object key, long defaultId) {
			Long id = this.ids.get(key);
			return id != null ? id : defaultId;
		}
	}
}
