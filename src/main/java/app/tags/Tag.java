package app.tags;

import app.ui13.GameBase;

/**
 * The tag of a match that waits for its players (see app.ui12.PendingScreen): its place in the
 * queue, and the text it shows each member once the match is ready.
 */
public final class Tag {
	/** The match's place in the queue, 1 the first; below 1 while it has none. */
	public long count;
	/** The text shown when the match is ready, an i18n key whose {0} is the member. */
	public String label;

	public Tag(String label, long count) {
		this.label = label;
		this.count = count;
	}

	/**
	 * The text the tag shows the given member, for example "Ready: {0}" filled with the member.
	 */
	public String getLabel(Object member) {
		return GameBase.translate(this.label, member);
	}
}
