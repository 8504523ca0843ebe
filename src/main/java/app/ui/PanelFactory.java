/*
 * Creates CounterPanel views for a TypedComponent type. Panels made here have a null grid, so they
 * only work while their status is null.
 */
package app.ui;

import app.behavior.ForwardingHandle;
import app.callbacks.TypedComponent;
import icons.IconLinkResolver;

public final class PanelFactory extends TypedComponent {
    public PanelFactory(int typeValue) {
        super(typeValue);
    }

    @Override
    public final ForwardingHandle create(IconLinkResolver baseIcon) {
        return new CounterPanel(baseIcon, null);
    }
}
