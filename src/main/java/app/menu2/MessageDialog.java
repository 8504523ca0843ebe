package app.menu2;

import app.layout.ReaderOverlay;
import app.model4.FixedSizeLayout;
import app.ui.state.MessageType;

/**
 * A dialog that shows a message of a given type under a title, a content block and one button per
 * text; the listener is told which button was pressed.
 */
public final class MessageDialog extends ListMenu {

    public MessageDialog(ReaderOverlay style, MessageType type, CharSequence title, CharSequence[] buttons, FixedSizeLayout content) {
        super(style, type, title, buttons, content);
    }
}
