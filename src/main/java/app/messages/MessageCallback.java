package app.messages;

import app.ui3.MultiListener;

/**
 * The callback of a file picked for a message: the listener of the form the file goes to, and
 * the kind of file (12 a clip for a texture, 13 a film for an image).
 */
public final class MessageCallback {
	public final int kind;
	/** The listener of the form that asked for the file. */
	public final MultiListener listener;

	public MessageCallback(MultiListener listener, int kind) {
		this.kind = kind;
		this.listener = listener;
	}
}
