/*
 * Routes a submit from one of several input screens to its handler, picked by the mode fixed at
 * construction. The owner handle is cast to the screen type that the mode expects, so a mismatched
 * mode and owner throws ClassCastException on the first submit. Chat submits go through the send
 * buttons' listeners. Terminal submits are parsed and streamed over the session connection. Redeem
 * and user-search submits are handed to those screens.
 */
package app.callbacks;

import app.collect.ObjectList;
import app.collect.TextBuilder;
import app.crash.Diagnostics;
import app.ui2.CachedDelegate;
import app.behavior.ForwardingHandle;
import app.network.NetworkService;
import app.text2.TextEntry;
import app.action2.PromoTask;
import app.action2.RedeemScreen;
import app.profile2.UserSearchScreen;
import app.network.BaseNetworkService;
import app.io.RequestWriter;
import task.DispatchCallback;
import app.task.GuideTask;
import app.task.TerminalScreen;
import connection.BaseConnection;
import app.ui.state.ButtonState;
import app.ui8.Button;
import app.ui8.EditorBase;
import app.ui8.StateListenerAdapter;

// Submit action for the chat input, terminal, redeem and user-search screens.
public final class ChatInputAction extends Diagnostics {

    /**
     * Selects the branch in refresh2: 0 chat, 1 terminal, 2 redeem, and any other value user
     * search.
     */
    public final int mode;

    /**
     * Owner screen; refresh2 casts it unchecked to the type its mode needs.
     */
    public final ForwardingHandle target;

    public ChatInputAction(ForwardingHandle owner, int mode) { this.mode = mode; target = owner; }

    /**
     * Dispatches this action's submit. Mode 0 fires the team send button if it is
     * highlighted, otherwise the lobby send button. Mode 1 reads the typed terminal
     * command, records it in the history, moves the caret to the end, starts a new
     * line and sends the command over the connection, passing any failure to the
     * callback. Modes 2 and 3 forward to the redeem and user-search submit actions.
     */
    @Override
    public final void refresh2() {
        switch (mode) {
        case 0: {
            ChatWindow chatWindow = (ChatWindow) target;
            Button button = chatWindow.sendTeamButton;
            // The team button wins only in the highlighted state, which
            // ChatController.updateSendState sets when a team target exists; any other state falls
            // back to the lobby button.
            if (button.enabledState == ButtonState.ENABLED_HIGHLIGHTED) {
                ((StateListenerAdapter) button.stateListener).onToggleOff();
            } else {
                ((StateListenerAdapter) chatWindow.sendButton.stateListener).onToggleOff();
            }
            return;
        }
        case 1: {
            TerminalScreen terminalScreen = (TerminalScreen) target;
            // Only the text from the last line's start to the end is taken as the command, so
            // earlier lines in the field are not resent.
            String command = ((TextBuilder) terminalScreen.terminalField.getText()).toString().substring(TerminalScreen.getLastLineStart(terminalScreen));
            ObjectList list = terminalScreen.history;
            list.add(command);
            // The cursor is set one past the newest entry; after a third command it is 3, so
            // history browsing starts from the latest one.
            terminalScreen.historyCursor = list.size;
            GuideTask controller = terminalScreen.refreshListener;

            Placement placement = (Placement) controller.context;

            TerminalScreen screen = (TerminalScreen) placement.owner;

            EditorBase field = screen.terminalField;
            // Moving the caret to the end first makes the newline go after the command rather than
            // wherever the user left the caret.
            field.setCaretPosition(((TextBuilder) field.getTextBuffer()).length());
            field.insertText("\n");

            screen.trimScrollback();

            BaseNetworkService session = (BaseNetworkService) placement.listener;
            // Parse and send failures both go to this callback instead of being thrown, so the
            // popup is still dismissed below.
            app.async.Callback callback = new DispatchCallback(controller, 2);
            session.getClass();
            try {
                TextEntry request = Diagnostics.parseCommand(command);
                BaseConnection connection = session.connection;
                connection.getClass();
                try {
                    RequestWriter out = connection.beginStreamRequest();
                    // This byte precedes the serialized request in the stream, so the two writes
                    // must keep this order.
                    out.writeByte((byte) 1);
                    TextEntry.typeInfo.write(out, request);
                    out.send(new CachedDelegate(callback, 15));
                } catch (Exception exception) {
                    callback.accept(exception);
                }
            } catch (Exception exception) {
                callback.accept(exception);
            }

            // Runs whether or not sending failed, since both catch blocks hand the exception to
            // the callback and carry on.
            terminalScreen.terminalField.dismissPopup();
            return;
        }
        case 2: {
            RedeemScreen controller = (RedeemScreen) target;
            String code = ((TextBuilder) controller.codeField.getText()).toString();
            controller.promo.submit(new PromoTask(this, code, 0));
            return;
        }
        default: {
            UserSearchScreen screen = (UserSearchScreen) target;
            UserSearchScreen.submitSearch(screen, screen.userType);
            return;
        }
        }
    }
}
