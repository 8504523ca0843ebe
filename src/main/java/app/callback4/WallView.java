package app.callback4;

import app.asset.Holder;

/**
 * The wall as its handlers reach it: the slot that holds its mail view once built, and the holder
 * of the panel that lists the posts.
 */
public final class WallView {

	/** Where the wall's mail view goes once it is built. */
	public static final class MailSlot {
		public Object slot;
	}

	public final MailSlot mail = new MailSlot();
	/** Holds the wall panel with the rows of the posts. */
	public final Holder content = new Holder();
}
