package ranking;

import app.ids.EntryList;
import security.keys.PermissionSet;

/**
 * The state of a room as the server reports it: who holds which permission, the users that are
 * members, and when it was last updated.
 */
public final class RoomState {
	/** The permissions of the room's users, by user id. */
	public PermissionSet permissions;

	/** The user ids of the room's members. */
	public EntryList members;

	/** The time of the last update, in milliseconds. */
	public long updateTime;

	/** The room's settings. */
	public Info info;

	/**
	 * The settings of a room as the server reports them.
	 */
	public static final class Info {
		/** How many plays the room holds at most. */
		public int capacity;
	}
}
