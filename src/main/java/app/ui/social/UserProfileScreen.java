package app.ui.social;

import actions.Action;
import app.account.Account;
import app.daemon.ComponentProvider;
import app.editor.AbstractFontRenderer;
import app.menu2.PopupWidget;
import app.model4.LinearLayout;
import app.room.ObjectFactory;
import app.ui13.GameBase;
import icons.IconFactory;
import icons.Icons;
import icons.ViewBase;
import widget.Element;
import widget.Widget;

/**
 * A user's profile page. The account is the profile shown, the selected user the one the page
 * stands for in a user list, and the action runs the page's menu choices; its target is the
 * moderation callback.
 */
public final class UserProfileScreen extends ViewBase {
    /** The key a resolver builds this page for: kind 3 of ObjectFactory. */
    public static final AbstractFontRenderer TYPE = new AbstractFontRenderer(10) {
        @Override
        public IconFactory createLayout() {
            return new ObjectFactory(3);
        }
    };

    public final LinearLayout content;
    public Account account;
    public Account profileCard;
    public Account selectedUser;
    public Action onAction;
    public ComponentProvider context;

    public UserProfileScreen() {
        super(Icons.DEFAULT);
        this.content = GameBase.verticalBox(8);
    }

    @Override
    public final Element getTarget() {
        return this.content;
    }

    /** Shown on its own, the page sits centred in a popup; x and y are ignored. */
    @Override
    public final void drawTo(Widget widget, int x, int y) {
        PopupWidget popup = new PopupWidget();
        popup.setContentView(this.content);
        widget.placeCentered(popup);
    }
}
