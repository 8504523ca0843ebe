package app.bundles.ui;

/**
 * The target of the result callback of one bundle load in a batch update: it leads the result
 * back to the BundleLoadCallback that started the load.
 */
public final class BundleLoadHolder {
    public final Object callback;

    public BundleLoadHolder(Object callback) {
        this.callback = callback;
    }
}
