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
 * The view of one chat channel: its lines, one below the other.
 */
public final class ChatChannelView extends ViewBase {

    /** Key that the registry builds the channel view for. */
    public static final ComponentKey KEY = new ComponentKey(3);

    /** The lines of the channel. */
    public final LinearLayout lines;

    public ChatChannelView(IconLinkResolver resolver) {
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
