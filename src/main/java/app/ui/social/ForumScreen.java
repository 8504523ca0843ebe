package app.ui.social;

import app.collect.ObjectMap;
import app.editor.AbstractFontRenderer;
import app.model4.LinearLayout;
import app.room.ObjectFactory;
import app.ui13.GameBase;
import icons.IconFactory;
import icons.Icons;
import icons.ViewBase;
import widget.Element;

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
}
