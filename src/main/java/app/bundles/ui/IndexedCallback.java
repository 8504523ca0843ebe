package app.bundles.ui;

import alter.Alter;
import alter.AlterHandler;
import app.view5.ScreenController;

/**
 * Alter handler chosen by kind. Kind 23 handles the mark alter, which carries no data and only
 * marks a point in the alter stream: applying it leaves the game as it is.
 */
public final class IndexedCallback implements AlterHandler {
    public final int kind;

    public IndexedCallback(final int kind) {
        this.kind = kind;
    }

    @Override
    public void apply(final ScreenController world, final Alter alter) {
        switch (kind) {
            case 23:
                // a mark changes nothing
                break;
            default:
                break;
        }
    }
}
