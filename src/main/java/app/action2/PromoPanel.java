/*
 * View that wraps another ViewBase and adds no behaviour of its own on top of ForwardingView.
 */
package app.action2;

import icons.ForwardingView;
import icons.ViewBase;

public final class PromoPanel extends ForwardingView {
    public PromoPanel(ViewBase view) {
        super(view);
    }
}
