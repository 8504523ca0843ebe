package app.bundles.ui;

/**
 * Told when a row of the bundles screen is clicked; kind picks what follows. Kind 0: the row's
 * bundle becomes the screen's selection, and the screen shows it.
 */
public final class RowListener {
    public final BundlesScreen screen;
    public final int kind;

    public RowListener(BundlesScreen screen, int kind) {
        this.screen = screen;
        this.kind = kind;
    }

    public void onSelect(BundleRow row) {
        switch (this.kind) {
            case 0:
            default:
                this.screen.selected = row.bundle;
                this.screen.refreshSelection();
                return;
        }
    }
}
