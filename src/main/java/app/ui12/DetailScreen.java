package app.ui12;

import app.model4.LinearLayout;
import icons.ViewBase;
import media.discovery.GameSession;
import media.discovery.MatchRoom;
import widget.Element;

/**
 * Screen that shows a match room. The container is set from outside, and getTarget returns null
 * until it is.
 */
public final class DetailScreen extends ViewBase {

    public DetailScreen(Object resolver) {
        super(resolver);
    }

    @Override
    public final Element getTarget() {
        return this.container;
    }

    public LinearLayout container;
    public GameSession playerRole;

    public static final ViewType FACTORY = new ViewType(8);
    public MatchRoom match;
    /** The listed game that the screen shows in place of a match room. */
    public app.game.GameView gameView;
}
