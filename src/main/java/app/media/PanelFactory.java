/*
 * Panel type that passes the fixed key 16 to its base, not its argument. The argument is kept as
 * kind, and every kind builds the same ListPanel.
 */
package app.media;

import app.behavior.ForwardingHandle;
import app.ui3.PanelType;
import icons.IconLinkResolver;

/**
 * Factory for {@link ListPanel}.
 */
public final class PanelFactory extends PanelType {

    public final int kind;

    public PanelFactory(int linkKey) {
        super(16);
        this.kind = linkKey;
    }

    @Override
    public final ForwardingHandle create(IconLinkResolver service) {
        switch(this.kind) {
            case 0:
                return new ListPanel(service);
            case 1:
                return new ListPanel(service);
            default:
                return new ListPanel(service);
        }
    }
}
