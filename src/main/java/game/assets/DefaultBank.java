/*
 * Concrete Bank whose loadDefaults adds nothing, leaving only what callers add to its stores.
 */
package game.assets;

import app.ids.IntCode;

public final class DefaultBank extends Bank {
    @Override
    public final void loadDefaults() { }

    public DefaultBank( IntCode[] keys, int capacity ) {
        super( keys, capacity );
    }
}
