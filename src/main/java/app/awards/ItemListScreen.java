/*
 * A screen whose content is a single ComponentWrapper built from the current theme's list style.
 * getTarget exposes that wrapper, and the static key is the factory used for getIcon lookups, as
 * with ItemEditorPanel.key.
 */
package app.awards;

import app.crash.Diagnostics;
import app.gui.column.ComponentWrapper;
import app.theme.Theme;
import app.ui11.ComponentFactory;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;

public final class ItemListScreen extends ViewBase {
    public static final ComponentFactory key;
    public final ComponentWrapper content;

    @Override
    public final Element getTarget() {
        return this.content;
    }

    public ItemListScreen(IconLinkResolver iconInfo) {
        super(iconInfo);
        this.content = new ComponentWrapper(((Theme) Diagnostics.currentGame).listStyle(), 1);
    }

    static {
        key = new ComponentFactory(1);
    }
}
