package app.ui.social;

import app.editor.AbstractFontRenderer;
import app.model4.LinearLayout;
import app.state.ProfileViewFactory;
import app.timeline.PlayTimeBar;
import app.ui13.GameBase;
import icons.IconFactory;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;

/**
 * The community page, built by ProfileViewFactory (type 16 of ComponentType) around the play-time
 * bar that the factory shares.
 */
public final class CommunityScreen extends ViewBase {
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
    public final LinearLayout content;

    public CommunityScreen(IconLinkResolver resolver, PlayTimeBar playTime) {
        super(resolver);
        this.playTime = playTime;
        this.content = GameBase.verticalBox(8);
    }

    @Override
    public final Element getTarget() {
        return this.content;
    }
}
