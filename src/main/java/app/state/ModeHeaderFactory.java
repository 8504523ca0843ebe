/*
 * Builds a header panel whose icon resolver is chosen by the mode fixed at construction.
 */
package app.state;

import app.behavior.ForwardingHandle;
import app.view2.HeaderPanel;
import app.ui3.PanelType;
import icons.IconLinkResolver;
import icons.Icons;

/** Creates a {@link app.view2.HeaderPanel}. */
public final class ModeHeaderFactory extends PanelType {
    public final int mode;

    public ModeHeaderFactory(int mode) {
        super(19);
        this.mode = mode;
    }

    @Override
    public ForwardingHandle create(IconLinkResolver iconFactory) {
        // Only mode 0 passes the caller's resolver through; any other mode, for example 2,
        // discards it and builds the panel on Icons.DEFAULT.
        switch (this.mode) {
            default: {
                return new HeaderPanel(Icons.DEFAULT);
            }
            case 0: {
                return new HeaderPanel(iconFactory);
            }
        }
    }
}
