/*
 * Wraps a ListMenu and exposes it as the panel's target. Its label layout comes from the
 * selector's PopupMenuStyle target when a selector is given, or from the current game's
 * AbstractStyleParser otherwise.
 */
package app.game.ui;

import app.advice.LabelLayout;
import app.advice.PopupMenuStyle;
import batch.request.DispatchingCallback;
import app.calendar.ComponentFactory;
import app.crash.Diagnostics;
import app.skin.AbstractStyleParser;
import app.ui8.ListMenu;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;

public final class TitlePanel extends ViewBase {
    public static final ComponentFactory POOL = new ComponentFactory(18);
    public final ListMenu list;

    public TitlePanel(IconLinkResolver context, DispatchingCallback selector) {
        super(context);
        LabelLayout layout;
        // A null selector, as TitleFactory always passes, takes the style parser branch.
        if (selector != null) {
            layout = new LabelLayout((PopupMenuStyle) selector.target);
        } else {
            layout = ((AbstractStyleParser) Diagnostics.currentGame).createLabelLayout();
        }
        this.list = new ListMenu(layout);
    }

    @Override
    public final Element getTarget() {
        return this.list;
    }
}
