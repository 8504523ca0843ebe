package panels;

import app.behavior.ForwardingHandle;
import app.callbacks.TypedComponent;
import app.daemon.ComponentProvider;
import app.editor.AbstractFontRenderer;
import app.menu2.PopupWidget;
import app.ui13.GameBase;
import icons.IconLinkResolver;
import icons.ViewBase;
import layout.Pane;
import results.StatusView;
import widget.Element;
import widget.Widget;

/**
 * The list of the admin panel's cheat analysis: its pane shows the status view while the list
 * loads, and the rows once they are in. Each opening clears the pane.
 */
public final class PanelView extends ViewBase {

    /** Key that a resolver builds the list for. */
    public static final AbstractFontRenderer KEY = new TypedComponent(0) {
        @Override
        public ForwardingHandle create(IconLinkResolver resolver) {
            return new PanelView(resolver);
        }
    }.getType();

    /** Shows either the status view or the rows. */
    public final Pane pane = new Pane();

    /** Shown in place of the rows while they load. */
    public final StatusView statusView = new StatusView(GameBase.translate("loading[i18n]: loading") + "...");

    /** Session that the list is loaded for; set on each opening. */
    public ComponentProvider provider;

    public PanelView(IconLinkResolver resolver) {
        super(resolver);
        this.pane.addChild(this.statusView, true);
    }

    @Override
    public final Element getTarget() {
        return this.pane;
    }

    /** The list is shown inside its screen; alone, it is centred in a popup of its own. */
    @Override
    public final void drawTo(Widget target, int x, int y) {
        PopupWidget popup = new PopupWidget();
        popup.setContentView(GameBase.padded(5, this.pane));
        target.placeCentered(popup);
    }
}
