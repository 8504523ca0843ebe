package app.ui12;

import app.model4.LinearLayout;
import app.ui8.TextLabel;

/**
 * The rows of a games list: while the games load they hold a loading row; when the load fails a
 * message stands alone in them.
 */
public final class GamesListView {

    /** The rows, top to bottom. */
    public final LinearLayout rows;

    public GamesListView(LinearLayout rows) {
        this.rows = rows;
    }

    /** Ends the loading: the loading row, and any rows shown before it, are removed. */
    public final void stopLoading() {
        this.rows.removeAllChildren();
    }

    /** Shows the message as a row under the others; with fill it takes the height they leave. */
    public final void showMessage(CharSequence message, boolean fill) {
        this.rows.addChild(new TextLabel(message), fill);
    }
}
