package app.ui12;

import app.model4.LinearLayout;
import app.ui13.GameBase;
import icons.ViewBase;
import widget.Element;

/**
 * Games list page: shows the rooms of the loaded games list, or an error message when loading fails.
 */
public final class GamesListScreen extends ViewBase {

    public final LinearLayout content;

    public GamesListScreen(Object resolver) {
        super(resolver);
        this.content = GameBase.verticalBox(4);
    }

    @Override
    public final Element getTarget() {
        return this.content;
    }
}
