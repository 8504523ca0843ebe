package app.chat;

import avatar.ComponentKey;
import icons.ColumnView;
import icons.IconLinkResolver;

/**
 * The view of one chat channel: its lines, one below the other.
 */
public final class ChatChannelView extends ColumnView {

    /** Key that the registry builds the channel view for. */
    public static final ComponentKey KEY = new ComponentKey(3);

    public ChatChannelView(IconLinkResolver resolver) {
        super(resolver, 2);
    }
}
