package app.ui12;

import app.codec5.Play;
import app.model4.LinearLayout;
import app.ui13.GameBase;
import app.ui8.TextLabel;
import icons.ViewBase;
import media.discovery.MatchRoom;
import widget.Element;

/**
 * Players section of the game dialog; bind fills it from the room before it is first laid out.
 */
public final class PlayerPanel extends ViewBase {

    public static final ViewType KEY = new ViewType(18);

    public final LinearLayout content;
    public MatchRoom room;

    public PlayerPanel(Object resolver) {
        super(resolver);
        this.content = GameBase.verticalBox(4);
    }

    @Override
    public final Element getTarget() {
        return this.content;
    }

    /** Shows the players of the given room, replacing what an earlier room showed. */
    public final void bind(MatchRoom room) {
        this.room = room;
        this.content.removeAllChildren();
        Play match = room.match;
        if (match != null && match.owner != null) {
            this.content.addChild(new TextLabel(GameBase.translate("Owner[i18n]: Owner") + ": " + match.owner), false);
        }
    }
}
