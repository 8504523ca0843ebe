package app.calendar;

import app.gui.column.ColumnLayout;
import app.render.SpacerRenderer;
import app.gui.column.ChromaOp;

/**
 * Column pane of a matchmaking pool page; view is the page, so callbacks handed the pane reach
 * the page's labels and buttons.
 */
public final class GameStatusRow extends ColumnLayout {

    public final MatchmakingPoolPage view;

    /** The status request of the row: its query, the button that starts it and its last result. */
    public app.lobby.StatusController status;

    public GameStatusRow(MatchmakingPoolPage view, SpacerRenderer style, ChromaOp transition) {
        super(style, 4, transition);
        this.view = view;
    }
}
