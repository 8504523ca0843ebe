package app.editor2;

import app.callback4.MailView;
import app.layout2.Orientation;
import app.model4.LinearLayout;
import app.model4.PaddedWidget;
import games.GameInfo;
import widget.Element;

/**
 * A game's side panel and its wall shown side by side: the side keeps its own fixed width and
 * the other parts share the remaining space.
 */
public final class SplitView extends LinearLayout {

    /** The game whose side panel and wall are shown. */
    public final GameInfo info;
    /** The fixed-size side panel. */
    public final PaddedWidget side;
    /** The game's wall. */
    public final MailView wall;

    public SplitView(Element[] parts, GameInfo info, PaddedWidget side, MailView wall) {
        super(Orientation.HORIZONTAL, parts.length);
        this.info = info;
        this.side = side;
        this.wall = wall;
        for (int i = 0; i < parts.length; i++) {
            this.addChild(parts[i], parts[i] != side);
        }
    }
}
