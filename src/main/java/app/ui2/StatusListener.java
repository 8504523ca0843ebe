/*
 * Routes chat panel input. Typed text goes to the session as a command first and reaches the host
 * only when the session does not handle it. Result text is copied into the input field, and a code
 * updates the selected index and title.
 */
package app.ui2;

import app.callbacks.TextCallback;
import app.callbacks.TextListener;
import model.value.MessageKind;

public final class StatusListener implements TextCallback, TextListener {
    public final int kind;
    public final ChatPanel owner;

    public StatusListener(ChatPanel chatPanel, int n) {
        this.kind = n;
        this.owner = chatPanel;
    }

    @Override
    public final void onText(String string) {
        // Both kinds behave the same way.
        switch (this.kind) {
            case 0: {
                ChatPanel chatPanel = this.owner;
                if (chatPanel.context.getSession().handleCommand(string)) break;
                chatPanel.host.onText(string);
                break;
            }
            default: {
                ChatPanel chatPanel = this.owner;
                if (chatPanel.context.getSession().handleCommand(string)) break;
                chatPanel.host.onText(string);
            }
        }
    }

    @Override
    public void onResult(MessageKind messageKind, String string) {
        this.owner.inputField.copyText(messageKind, string);
    }

    @Override
    public void onCode(int n) {
        ChatPanel chatPanel = this.owner;
        // The title changes only when the code differs from the stored index. 0 shows an ellipsis
        // and other values their decimal text; for example, 5 shows "5".
        if (n != chatPanel.selectedIndex) {
            chatPanel.selectedIndex = n;
            if (n == 0) {
                chatPanel.titleLabel.setText("\u2026");
            } else {
                chatPanel.titleLabel.setText(String.valueOf(n));
            }
        }
    }
}
