package app.callbacks;

import model.value.MessageKind;

/**
 * Listener of a chat input: a message to send with its kind, and the count shown beside it.
 */
public interface TextListener {

	void onResult(MessageKind kind, String text);

	void onCode(int count);

	/**
	 * The number of pending messages changed; it is the count that onCode shows.
	 */
	default void onSizeChanged(int size) {
		onCode(size);
	}
}
