package app.ui.social;

import app.editor.AbstractFontRenderer;
import app.model4.LinearLayout;
import app.room.ObjectFactory;
import app.ui13.GameBase;
import icons.IconFactory;
import icons.Icons;
import icons.ViewBase;
import widget.Element;

/**
 * The social screen that a checkout is shown on; its user list is refreshed when a payment ends.
 */
public final class SocialScreen extends ViewBase {
    /** The key a resolver builds this screen for: kind 2 of ObjectFactory. */
    public static final AbstractFontRenderer TYPE = new AbstractFontRenderer(10) {
        @Override
        public IconFactory createLayout() {
            return new ObjectFactory(2);
        }
    };

    public final LinearLayout content;

    public SocialScreen() {
        super(Icons.DEFAULT);
        this.content = GameBase.verticalBox(8);
    }

    @Override
    public final Element getTarget() {
        return this.content;
    }
}
