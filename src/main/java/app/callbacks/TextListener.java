package app.callbacks;

import model.value.MessageKind;

/**
 * Listener of a chat input: a message to send with its kind, the count shown beside it, and the
 * text shown as a notice (onText).
 */
public interface TextListener extends TextCallback {

	void onResult(MessageKind kind, String text);

	void onCode(int count);

	/**
	 * The number of pending messages changed; it is the count that onCode shows.
	 */
	default void onSizeChanged(int size) {
		onCode(size);
	}
}
