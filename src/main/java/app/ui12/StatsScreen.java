package app.ui12;

import app.game.GameView;
import app.model4.LinearLayout;
import app.ui13.GameBase;
import icons.ViewBase;
import widget.Element;

/**
 * Player statistics section of the game information dialog, for the game view it is given.
 */
public final class StatsScreen extends ViewBase {

    public static final ViewType KEY = new ViewType(19);

    public final LinearLayout content;
    public GameView gameView;

    public StatsScreen(Object resolver) {
        super(resolver);
        this.content = GameBase.verticalBox(4);
    }

    @Override
    public final Element getTarget() {
        return this.content;
    }
}
