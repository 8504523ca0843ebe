package app.ui.social;

import app.collect.ObjectMap;
import app.daemon.ComponentProvider;
import app.editor.AbstractFontRenderer;
import app.room.ObjectFactory;
import icons.ColumnView;
import icons.IconFactory;
import icons.Icons;

/**
 * The list of users one talks with. Users are loaded on demand: a user id sits in pendingUsers
 * while it is fetched, its account entry then goes to userEntries and the id to loadedUsers;
 * latestMessages holds the last message of each user's chat, typingState what each user is
 * typing, history the user each one last talked with, and cache the user rows built so far.
 */
public final class ForumScreen extends ColumnView {
    /** The key a resolver builds this screen for: kind 4 of ObjectFactory. */
    public static final AbstractFontRenderer TYPE = new AbstractFontRenderer(10) {
        @Override
        public IconFactory createLayout() {
            return new ObjectFactory(4);
        }
    };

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
        super(Icons.DEFAULT, 8);
    }
}
