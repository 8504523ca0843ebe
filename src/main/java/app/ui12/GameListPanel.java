package app.ui12;

import app.model4.LinearLayout;
import app.ui13.GameBase;
import icons.ViewBase;
import widget.Element;

/**
 * Games list panel of the room screens: shows the loaded rooms, or an error message when loading fails.
 */
public final class GameListPanel extends ViewBase {

    public final LinearLayout content;

    public GameListPanel(Object resolver) {
        super(resolver);
        this.content = GameBase.verticalBox(4);
    }

    @Override
    public final Element getTarget() {
        return this.content;
    }
}
