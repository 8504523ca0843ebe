package social;

/**
 * Carries a chat screen to the task that acts on it.
 */
public final class ChatHolder {
	public final Object chat;

	public ChatHolder(Object chat) {
		this.chat = chat;
	}
}
