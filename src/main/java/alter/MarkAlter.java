/*
 * Change with code -128 and no fields; INSTANCE is one shared alter bound to an IndexedCallback
 * handler.
 */
package alter;

import app.bundles.ui.IndexedCallback;

public final class MarkAlter extends Alter {
    public static final MarkAlter INSTANCE = new MarkAlter(new IndexedCallback(23));

    @Override
    public final byte getCode() {
        return -128;
    }

    public MarkAlter(AlterHandler handler) {
        super(handler);
    }
}
