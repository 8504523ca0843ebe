package app.ui.social;

import app.collect.ObjectMap;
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
 * The list of users one talks with. Users are loaded on demand: a user id sits in pendingUsers
 * while it is fetched, its account entry then goes to userEntries and the id to loadedUsers;
 * latestMessages holds the last message of each user's chat, typingState what each user is
 * typing, history the user each one last talked with, and cache the user rows built so far.
 */
public final class ForumScreen extends ViewBase {
    /** The key a resolver builds this screen for: kind 4 of ObjectFactory. */
    public static final AbstractFontRenderer TYPE = new AbstractFontRenderer(10) {
        @Override
        public IconFactory createLayout() {
            return new ObjectFactory(4);
        }
    };

    public final LinearLayout content;
    /** The user's context: its network manager, and the main panel that status lines go to. */
    public ComponentProvider channel;
    public final ObjectMap cache = new ObjectMap(32);
    public final ObjectMap typingState = new ObjectMap(32);
    public final ObjectMap history = new ObjectMap(32);
    public final ObjectMap pendingUsers = new ObjectMap(32);
    public final ObjectMap userEntries = new ObjectMap(32);
    public final ObjectMap latestMessages = new ObjectMap(32);
    public final ObjectMap loadedUsers = new ObjectMap(32);

    public ForumScreen() {
        super(Icons.DEFAULT);
        this.content = GameBase.verticalBox(8);
    }

    @Override
    public final Element getTarget() {
        return this.content;
    }

    /** Shown on its own, the screen sits centred in a popup; x and y are ignored. */
    @Override
    public final void drawTo(Widget widget, int x, int y) {
        PopupWidget popup = new PopupWidget();
        popup.setContentView(this.content);
        widget.placeCentered(popup);
    }
}
