package alter;

import app.view5.ScreenController;

/**
 * Base of every alter; the code from getCode selects how the update loop in GameController treats
 * it.
 */
public abstract class Alter extends app.change.Change {
    public final AlterHandler handler;

    public Alter(AlterHandler handler) {
        this.handler = handler;
    }

    /**
     * Delegates to the handler given at construction, passing this alter so the handler can read
     * its fields.
     */
    public final void dispatch(ScreenController world) {
        handler.apply(world, this);
    }

    public abstract byte getCode();

    /** As a change of an online game that a poll lists (app.server.SyncCallback), its type is its code. */
    @Override
    public int getType() {
        return getCode();
    }
}
