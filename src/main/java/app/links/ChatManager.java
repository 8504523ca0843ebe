package app.links;

/**
 * The role chooser of a chat: owner is the chat view whose role it sets and whose list it
 * refreshes afterwards.
 */
public final class ChatManager {
    public final Object owner;

    public ChatManager(Object owner) {
        this.owner = owner;
    }
}
