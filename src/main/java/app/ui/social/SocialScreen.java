package app.ui.social;

import app.asset.Holder;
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
    /** The state of the screen's user list, refreshed when a payment ends. */
    public final ListState listState = new ListState();

    public SocialScreen() {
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

    /**
     * The state of a user list: slot holds the list's controller while the list is shown, and is
     * empty otherwise.
     */
    public static final class ListState {
        public final Holder slot = new Holder();
    }
}
