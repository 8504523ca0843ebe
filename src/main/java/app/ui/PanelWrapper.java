/*
 * A ForwardingView wrapping one ViewBase child, adding nothing of its own.
 */
package app.ui;

import icons.ForwardingView;
import icons.ViewBase;

public final class PanelWrapper extends ForwardingView {
    public PanelWrapper(ViewBase child) {
        super(child);
    }
}
