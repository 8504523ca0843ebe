package ranking;

/**
 * The title of the live ranking table: tab is the tab whose caption names the live listing with
 * its count.
 */
public final class EloTitle {
	/** A tab of the rankings screen: caption is the text it shows. */
	public static final class Tab {
		public String caption;

		public Tab(String caption) {
			this.caption = caption;
		}
	}

	public final Tab tab;

	public EloTitle(Tab tab) {
		this.tab = tab;
	}
}
