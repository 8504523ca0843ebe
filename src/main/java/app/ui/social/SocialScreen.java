package app.ui.social;

import app.asset.Holder;
import app.editor.AbstractFontRenderer;
import app.room.ObjectFactory;
import icons.ColumnView;
import icons.IconFactory;
import icons.Icons;

/**
 * The social screen that a checkout is shown on; its user list is refreshed when a payment ends.
 */
public final class SocialScreen extends ColumnView {
    /** The key a resolver builds this screen for: kind 2 of ObjectFactory. */
    public static final AbstractFontRenderer TYPE = new AbstractFontRenderer(10) {
        @Override
        public IconFactory createLayout() {
            return new ObjectFactory(2);
        }
    };

    /** The state of the screen's user list, refreshed when a payment ends. */
    public final ListState listState = new ListState();

    public SocialScreen() {
        super(Icons.DEFAULT, 8);
    }

    /**
     * The state of a user list: slot holds the list's controller while the list is shown, and is
     * empty otherwise.
     */
    public static final class ListState {
        public final Holder slot = new Holder();
    }
}
