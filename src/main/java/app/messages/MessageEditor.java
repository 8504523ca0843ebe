package app.messages;

import app.model5.PieceDef;

/**
 * The draft of a message being written: the piece it is drafted on, whether it changed since it
 * was last kept, when it was last touched, and the editor that composes the message from it.
 */
public final class MessageEditor {
	/** The draft; null when there is none. */
	public PieceDef draft;
	/** Whether the draft changed since it was last kept. */
	public boolean dirty;
	/** The time, in the platform's milliseconds, the draft was last changed or discarded. */
	public long timestamp;
	/** The editor that composes the message; it is handed this one's draft. */
	public MessageEditor composer;
}
