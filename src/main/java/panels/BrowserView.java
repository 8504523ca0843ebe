package panels;

import app.client.GameSettings;
import client.MapList;

/**
 * The map browser of the editor: its state holds the maps listed and the settings that filter
 * them (name and tag filter, the selection; see app.editor2.Dispatcher.setFilters and flush).
 */
public final class BrowserView {
	public final State state;

	public BrowserView(MapList list, GameSettings settings) {
		this.state = new State(list, settings);
	}

	/**
	 * What the browser shows: the map list, and the settings whose filters choose its maps.
	 */
	public static final class State {
		public final MapList list;
		public final GameSettings settings;

		public State(MapList list, GameSettings settings) {
			this.list = list;
			this.settings = settings;
		}
	}
}
