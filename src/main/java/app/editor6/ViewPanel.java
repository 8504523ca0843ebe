/*
 * Adds nothing to ForwardingView and only wraps the given delegate view.
 */
package app.editor6;

import icons.ForwardingView;
import icons.ViewBase;

public final class ViewPanel extends ForwardingView {
    public ViewPanel(ViewBase delegate) { super(delegate); }
}
