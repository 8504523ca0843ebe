package app.view;

import app.ui.PanelWrapper;
import icons.ForwardingView;
import icons.ViewBase;

/**
 * Shows a user's avatar: the element of the screen that draws the avatar image, with the callback
 * that is told about the avatar.
 */
public class AvatarView extends ForwardingView {
    /**
     * The avatar image, forwarding to the screen that draws it.
     */
    public final ForwardingView image;
    /**
     * Whether the avatar reacts to the user, as the callback then does.
     */
    public final boolean clickable;
    public Object callback;
    /**
     * The user whose avatar is shown; null before one is set.
     */
    public users.User user;

    public AvatarView(ViewBase screen, boolean clickable) {
        super(screen);
        this.image = new PanelWrapper(screen);
        this.clickable = clickable;
    }

    public void setUser(users.User user) {
        this.user = user;
    }
}
