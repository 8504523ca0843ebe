/*
 * A page whose content is one ListMenu built with the current game's list style and 64. It stores
 * the parent registry given to it, and ProductEditorPageFactory passes null for that parent.
 */
package app.action2;

import app.advice.ListStyle;
import app.backend.BackendRegistry;
import app.crash.Diagnostics;
import app.skin.AbstractStyleParser;
import app.ui8.ListMenu;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;

public final class ProductEditorPage extends ViewBase {
    public static final ScreenType TYPE = new ScreenType(16);
    public final BackendRegistry parent;
    public final ListMenu listModel;

    public ProductEditorPage(IconLinkResolver resolver, BackendRegistry parent) {
        super(resolver);
        this.parent = parent;
        ListStyle listStyle = ((AbstractStyleParser) Diagnostics.currentGame).getListStyle();
        listModel = new ListMenu(listStyle, 64);
    }

    @Override
    public final Element getTarget() {
        return listModel;
    }
}
