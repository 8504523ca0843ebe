/*
 * Sends the text typed in a ChatWindow when one of its send buttons fires, then clears the field
 * and runs the container's animations. The chat channel is reached through a chain of links: the
 * window's chatHandler payload, its instance, that node's controllerRef, and finally the
 * ChatController's chat field.
 */
package app.callbacks;

import app.chat.ChatChannel;
import app.version.CallbackTask;
import app.ui8.StateListenerAdapter;

// Listener for the lobby and team send buttons of the ChatWindow.

public final class SendAction extends StateListenerAdapter {

    /**
     * 0 selects lobby sending; any other value sends to the chat node's team target.
     */
    public final int mode;
    public final ChatWindow window;

    public SendAction(ChatWindow owner, int mode) { this.mode = mode; window = owner; }

    /** Lobby mode (0) sends the typed text as a plain message; the other mode sends it
     *  to the panel's team target. Afterwards the input field is cleared and the
     *  container's runAnimations is called. */
    @Override
    public final void onToggleOff() {
        switch (mode) {
        case 0: {
            ChatWindow chatWindow = window;
            String text = chatWindow.inputField.getTextString();
            if (text != null) {
                // A null instance means no chat node is reached; the text is then dropped without
                // a message, and the field is still cleared below.
                CallbackTask sessionRef = (CallbackTask) ((LayoutParams) chatWindow.chatHandler.payload).instance;
                if (sessionRef != null) {
                    ChatController controller = (ChatController) ((GraphNode) sessionRef.payload).controllerRef.payload;
                    ChatChannel session = controller.chat;
                    if (session != null) {
                        session.sendMessage(text);
                    } else {
                        // A controller whose chat is null reports this in the panel instead of
                        // throwing.
                        controller.printStatus("Error: chat is already disposed!");
                    }
                }
            }
            // Clearing runs even when nothing was sent, so the typed text is lost on the paths
            // that skip sending.
            chatWindow.inputField.replaceText("");
            chatWindow.container.runAnimations();
            return;
        }
        default: {
            ChatWindow chatWindow = window;
            String text = chatWindow.inputField.getTextString();
            if (text != null) {
                CallbackTask sessionRef = (CallbackTask) ((LayoutParams) chatWindow.chatHandler.payload).instance;
                if (sessionRef != null) {
                    GraphNode callbackRef = (GraphNode) sessionRef.payload;
                    CallbackTask sessionRef2 = callbackRef.controllerRef;
                    // The team target comes from the chat node, not from ChatWindow.chatTarget.
                    String target = callbackRef.target;
                    ChatController controller = (ChatController) sessionRef2.payload;
                    ChatChannel session = controller.chat;
                    if (session != null) {
                        session.sendAction(text, target);
                    } else {
                        controller.printStatus("Error: chat is already disposed!");
                    }
                }
            }
            chatWindow.inputField.replaceText("");
            chatWindow.container.runAnimations();
            return;
        }
        }
    }
}
