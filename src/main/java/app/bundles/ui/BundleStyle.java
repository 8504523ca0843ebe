package app.bundles.ui;

import app.advice.InputRenderer;

/**
 * The look of a row of the bundles list, registered in the style registry under {@link #KEY}:
 * the button look that each row is drawn with.
 */
public final class BundleStyle {

    /** The key the bundle row style is registered under. */
    public static final Object KEY = BundleStyle.class;

    public final InputRenderer button;

    public BundleStyle(InputRenderer button) {
        this.button = button;
    }
}
