package app.ui2;

import app.model4.AlignedWidget;

/**
 * Holds what the chat panel shows of its pages: one page on its own, or the tab strip with the
 * selected page; the panel puts it in again whenever its tabs are rebuilt.
 */
public final class ChatContainer extends AlignedWidget {
	public final ChatPanel chat;
	public final int kind;

	public ChatContainer(ChatPanel chat, int kind) {
		super();
		this.chat = chat;
		this.kind = kind;
	}
}
