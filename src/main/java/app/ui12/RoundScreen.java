package app.ui12;

import app.model4.LinearLayout;
import app.ui13.GameBase;
import icons.ViewBase;
import widget.Element;

/**
 * Games list with live updates: a LiveFlashUpdater shows each new list of joinable games here.
 */
public final class RoundScreen extends ViewBase {

    public final LinearLayout content;

    public RoundScreen(Object resolver) {
        super(resolver);
        this.content = GameBase.verticalBox(4);
    }

    @Override
    public final Element getTarget() {
        return this.content;
    }
}
