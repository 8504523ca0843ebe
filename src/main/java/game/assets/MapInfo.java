package game.assets;

import app.collect.ObjectList;
import app.ids.IntCode;

/**
 * The campaign's map: the markers that it shows, each pointing at a mission's map and a player
 * on it. The editor lists them as "M.01: ...".
 */
public final class MapInfo {
	public final Markers markers = new Markers();

	/** The markers of the map, in the order that they are listed. */
	public static final class Markers {
		public final ObjectList<Marker> list = new ObjectList<>(8, true);

		public final Marker get(int index) {
			return list.get(index);
		}
	}

	/** A marker: the id of the mission's map (its world) and of the player that it points at. */
	public static final class Marker {
		public IntCode mapId;
		public IntCode actorId;

		@Override
		public final String toString() {
			return mapId + "/" + actorId;
		}
	}
}
