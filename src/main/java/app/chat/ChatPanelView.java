package app.chat;

import avatar.ComponentKey;
import icons.ColumnView;
import icons.IconLinkResolver;

/**
 * The message area of the chat panel: the lines of the channel shown, one below the other.
 */
public final class ChatPanelView extends ColumnView {

    /** Key that a resolver builds the chat panel's view for. */
    public static final ComponentKey KEY = new ComponentKey(2);

    public ChatPanelView(IconLinkResolver resolver) {
        super(resolver, 2);
    }
}
