package app.chat;

import app.menu2.PopupWidget;
import app.model4.LinearLayout;
import app.ui13.GameBase;
import avatar.ComponentKey;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;
import widget.Widget;

/**
 * The message area of the chat panel: the lines of the channel shown, one below the other.
 */
public final class ChatPanelView extends ViewBase {

    /** Key that a resolver builds the chat panel's view for. */
    public static final ComponentKey KEY = new ComponentKey(2);

    /** The lines shown. */
    public final LinearLayout lines;

    public ChatPanelView(IconLinkResolver resolver) {
        super(resolver);
        this.lines = GameBase.verticalBox(2);
    }

    @Override
    public final Element getTarget() {
        return this.lines;
    }

    /** Shown on its own, the lines sit centred in a popup; x and y are ignored. */
    @Override
    public final void drawTo(Widget target, int x, int y) {
        PopupWidget popup = new PopupWidget();
        popup.setContentView(this.lines);
        target.placeCentered(popup);
    }
}
