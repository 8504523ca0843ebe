package app.ui12;

import app.model4.LinearLayout;
import app.ui13.GameBase;
import icons.ViewBase;
import widget.Element;

/**
 * Setup page of a game: its rows show their extra content only while the page is wider than
 * 520 pixels.
 */
public final class GameSetupScreen extends ViewBase {

    public final LinearLayout root;

    public GameSetupScreen(Object resolver) {
        super(resolver);
        this.root = GameBase.verticalBox(4);
    }

    @Override
    public final Element getTarget() {
        return this.root;
    }
}
