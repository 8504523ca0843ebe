package app.ui12;

import app.model4.LinearLayout;
import app.ui13.GameBase;
import icons.ViewBase;
import media.discovery.MatchRoom;
import widget.Element;

/**
 * Join page of a game; a game with a coin bet asks for confirmation before joining.
 */
public final class JoinScreen extends ViewBase {

    public final LinearLayout content;
    /** The game to join. */
    public MatchRoom room;

    public JoinScreen(Object resolver) {
        super(resolver);
        this.content = GameBase.verticalBox(4);
    }

    @Override
    public final Element getTarget() {
        return this.content;
    }
}
