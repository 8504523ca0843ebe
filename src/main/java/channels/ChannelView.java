package channels;

import app.collect.ObjectList;
import model.value.ListValue;

/**
 * The lines of one chat channel, oldest first, and how many of them arrived unread.
 */
public final class ChannelView {
	public final ObjectList lines = new ObjectList(64, true);
	public int unread;

	/**
	 * Adds a line at the end; unread counts it as not yet seen.
	 */
	public final void append(ListValue line, boolean unread) {
		this.lines.add(line);
		if (unread) {
			this.unread++;
		}
	}
}
