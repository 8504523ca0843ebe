package app.ui12;

import app.buttons.ButtonBar;
import app.model4.LinearLayout;
import app.ui13.GameBase;
import app.ui8.ListMenu;
import icons.ViewBase;
import widget.Element;

/**
 * A list with a button bar above it; button 0 acts on the selected entry and is only enabled
 * while an entry is selected.
 */
public final class HeaderLayout extends ViewBase {

    public final LinearLayout content;
    public ButtonBar buttons;
    public ListMenu list;

    public HeaderLayout(Object resolver) {
        super(resolver);
        this.content = GameBase.verticalBox(4);
    }

    @Override
    public final Element getTarget() {
        return this.content;
    }
}
