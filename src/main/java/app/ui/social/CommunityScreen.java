package app.ui.social;

import app.editor.AbstractFontRenderer;
import app.menu2.PopupWidget;
import app.model4.LinearLayout;
import app.state.ProfileViewFactory;
import app.timeline.PlayTimeBar;
import app.ui13.GameBase;
import icons.IconFactory;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;
import widget.Widget;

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

    /** Shown on its own, the page sits centred in a popup; x and y are ignored. */
    @Override
    public final void drawTo(Widget widget, int x, int y) {
        PopupWidget popup = new PopupWidget();
        popup.setContentView(this.content);
        widget.placeCentered(popup);
    }
}
