package app.chat;

import app.client.ClientHolder;

/**
 * The component that a chat screen's services are built from: it hands the screen the client
 * holder, whose connection the chat requests go over.
 */
public final class ChatComponent {
	public final ClientHolder clientHolder;

	public ChatComponent(ClientHolder clientHolder) {
		this.clientHolder = clientHolder;
	}
}
