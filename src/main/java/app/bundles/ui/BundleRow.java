package app.bundles.ui;

import app.modpack.Bundle;
import app.rating.BundleEnrollment;
import app.rating.BundleSheet;
import app.ui8.Button;
import app.ui8.StateListenerAdapter;

/**
 * One row of the bundles list: a button that names a bundle and its version, marked when the
 * user is enrolled in it. A click on the row tells its listener.
 */
public final class BundleRow extends Button {
    public final Object provider;
    public Bundle bundle;
    public boolean enrolled;
    public Object download;
    public BundleSheet state;
    public BundleEnrollment enrollment;
    public boolean active;
    /** Told when the row is clicked. */
    public RowListener listener;

    public BundleRow(BundleStyle style, Object provider) {
        super(style != null ? style.button : null, null);
        this.provider = provider;
        setStateListener(new StateListenerAdapter() {
            @Override
            public void onToggleOff() {
                RowListener rowListener = BundleRow.this.listener;
                if (rowListener != null && BundleRow.this.active) {
                    rowListener.onSelect(BundleRow.this);
                }
            }
        });
    }

    /**
     * Shows the bundle in the row: its id and version, with a mark when the user is enrolled in
     * it; an inactive row takes no clicks.
     */
    public void bind(Bundle bundle, boolean enrolled, Object download, BundleSheet state, BundleEnrollment enrollment, boolean active) {
        this.bundle = bundle;
        this.enrolled = enrolled;
        this.download = download;
        this.state = state;
        this.enrollment = enrollment;
        this.active = active;
        String text = bundle.id + " " + bundle.version;
        setText(enrolled ? "* " + text : text);
    }
}
