package app.messages;

import app.callbacks.ChatView;

/**
 * The messages of one chat as a page shows them: view is the label that lists them, and refreshing
 * it sets its text again from the chat's messages.
 */
public final class MessageView {
    public final ChatView.MessageList view;

    public MessageView(ChatView.MessageList view) {
        this.view = view;
    }
}
