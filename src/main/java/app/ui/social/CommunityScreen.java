package app.ui.social;

import app.editor.AbstractFontRenderer;
import app.state.ProfileViewFactory;
import app.timeline.PlayTimeBar;
import icons.ColumnView;
import icons.IconFactory;
import icons.IconLinkResolver;

/**
 * The community page, built by ProfileViewFactory (type 16 of ComponentType) around the play-time
 * bar that the factory shares.
 */
public final class CommunityScreen extends ColumnView {
    /** The key a resolver builds this page for. */
    public static final AbstractFontRenderer STYLE = new AbstractFontRenderer(10) {
        @Override
        public IconFactory createLayout() {
            return new ProfileViewFactory(null);
        }
    };

    /** The same key, under the name that lookups use. */
    public static final AbstractFontRenderer TYPE = STYLE;

    public final PlayTimeBar playTime;

    public CommunityScreen(IconLinkResolver resolver, PlayTimeBar playTime) {
        super(resolver, 8);
        this.playTime = playTime;
    }
}
