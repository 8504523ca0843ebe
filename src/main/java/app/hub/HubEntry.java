package app.hub;

import app.collect.ObjectList;
import app.model5.Piece;

/**
 * A hub and the pieces linked to it: the world's hub index keeps one per hub, so that an owner
 * change of the hub reaches every member and a removed hub can detach them.
 */
public final class HubEntry {
	/** The hub piece. */
	public final Piece hub;
	/** The pieces linked to the hub, in the order they joined. */
	public final Members members = new Members();

	public HubEntry(Piece hub) {
		this.hub = hub;
	}

	/**
	 * The member pieces of a hub.
	 */
	public static final class Members {
		public final ObjectList<Piece> list = new ObjectList<Piece>();
	}
}
