package defer;

import app.i18n.LoadTask;
import app.inventory.PurchaseListener;

/**
 * Work handed on to run later (on the platform's main thread), by kind.
 * <ul>
 * <li>19: a purchase request that failed (the load task of kind 6): its purchase listener is told
 * the error.</li>
 * </ul>
 */
public final class Deferred implements Runnable {
    public final int kind;
    public final Object target;
    public final Object value;

    public Deferred(Object target, Object value, int kind) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public void run() {
        switch (kind) {
            default:
                ((PurchaseListener) ((LoadTask) target).primary).onError((Exception) value);
                return;
        }
    }
}
