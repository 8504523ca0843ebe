package app.picker;

import app.version.ReleaseInfo;
import app.widget.Selector;

/**
 * What the list of releases on a screen picks from: the releases offered, in list order, and
 * the index of the chosen one (negative while none is chosen).
 */
public final class ReleasePicker {

	/** The releases a list shows, as one array. */
	public static final class Entries {
		public final Object array;

		public Entries(ReleaseInfo[] releases) {
			this.array = releases;
		}
	}

	public final Entries entries;
	public final Selector selection = new Selector();

	public ReleasePicker(ReleaseInfo[] releases) {
		this.entries = new Entries(releases);
		this.selection.select(-1);
	}
}
