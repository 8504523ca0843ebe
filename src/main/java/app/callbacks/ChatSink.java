package app.callbacks;

/**
 * Takes the text typed into a chat input and sends it as a message.
 */
public interface ChatSink {

	void sendMessage(String text);
}
