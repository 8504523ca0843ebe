package app.session;

/**
 * The owner of the session's stored entries; its preferences are marked dirty when an entry
 * changes, so that they are written on the next save.
 */
public final class SessionStore {
	public final Preferences preferences = new Preferences();

	/**
	 * Whether the stored entries have changes not yet written.
	 */
	public static final class Preferences {
		public boolean dirty;

		public void markDirty() {
			this.dirty = true;
		}
	}
}
