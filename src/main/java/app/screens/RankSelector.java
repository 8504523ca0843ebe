package app.screens;

import app.avatar2.ComponentFactory;
import app.crash.Diagnostics;
import app.skin.AbstractStyleParser;
import app.ui8.ListMenu;
import icons.ViewBase;
import widget.Element;
import widget.Widget;

/**
 * The dropdown list of one end of a rating range; a PickerController built on it maps the list's
 * selected index onto the value, and the screen that shows it fills the list.
 */
public final class RankSelector extends ViewBase {

    public static final ComponentFactory VIEW_TYPE = new ComponentFactory(6);

    public final ListMenu list = new ListMenu(((AbstractStyleParser) Diagnostics.currentGame).createListStyle(), 16);

    public RankSelector(Object resolver) {
        super(resolver);
    }

    @Override
    public final Element getTarget() {
        return this.list;
    }

    @Override
    public final void drawTo(Widget widget, int x, int y) {
        widget.handlePress(this);
    }
}
