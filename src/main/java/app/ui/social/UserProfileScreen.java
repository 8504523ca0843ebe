package app.ui.social;

import actions.Action;
import app.account.Account;
import app.daemon.ComponentProvider;
import app.editor.AbstractFontRenderer;
import app.room.ObjectFactory;
import icons.ColumnView;
import icons.IconFactory;
import icons.Icons;

/**
 * A user's profile page. The account is the profile shown, the selected user the one the page
 * stands for in a user list, and the action runs the page's menu choices; its target is the
 * moderation callback.
 */
public final class UserProfileScreen extends ColumnView {
    /** The key a resolver builds this page for: kind 3 of ObjectFactory. */
    public static final AbstractFontRenderer TYPE = new AbstractFontRenderer(10) {
        @Override
        public IconFactory createLayout() {
            return new ObjectFactory(3);
        }
    };

    public Account account;
    public Account profileCard;
    public Account selectedUser;
    public Action onAction;
    public ComponentProvider context;

    public UserProfileScreen() {
        super(Icons.DEFAULT, 8);
    }
}
