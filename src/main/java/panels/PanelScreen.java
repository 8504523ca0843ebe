package panels;

import app.behavior.ForwardingHandle;
import app.callbacks.TypedComponent;
import app.editor.AbstractFontRenderer;
import app.menu2.PopupWidget;
import app.task.TaskHolder;
import app.ui13.GameBase;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Widget;

/**
 * The admin panel's cheat analysis screen: a popup that shows the list view (a PanelView) held in
 * content.
 */
public final class PanelScreen extends ViewBase {

    /** Key that a resolver builds the screen for. */
    public static final AbstractFontRenderer KEY = new TypedComponent(0) {
        @Override
        public ForwardingHandle create(IconLinkResolver resolver) {
            return new PanelScreen(resolver);
        }
    }.getType();

    /** Holds the PanelView that the popup shows. */
    public final TaskHolder content;

    /** The popup that drawTo centres. */
    public final PopupWidget popup;

    public PanelScreen(IconLinkResolver resolver) {
        super(resolver);
        this.content = new TaskHolder(resolver.getIcon(PanelView.KEY), 0);
        this.popup = new PopupWidget(GameBase.translate("CheatAnalysis[i18n]: Cheat Analysis"));
        this.popup.setContentView(GameBase.padded(5, ((PanelView) this.content.view).getTarget()));
    }

    /** Position arguments are ignored; the popup is always centred. */
    @Override
    public final void drawTo(Widget target, int x, int y) {
        target.placeCentered(this.popup);
    }
}
