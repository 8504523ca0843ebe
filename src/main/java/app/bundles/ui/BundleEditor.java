package app.bundles.ui;

import app.modpack.Bundle;

/**
 * The editor of one bundle: requests made from it (such as its rating) go out under the id of
 * the bundle it edits.
 */
public final class BundleEditor {
    public final Bundle bundle;

    public BundleEditor(Bundle bundle) {
        this.bundle = bundle;
    }
}
