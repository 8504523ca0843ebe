/*
 * Builds a catalog panel whose icon resolver depends on the mode chosen at construction.
 */
package app.state;

import app.behavior.ForwardingHandle;
import app.view2.CatalogPanel;
import app.ui3.PanelType;
import icons.IconLinkResolver;
import icons.Icons;

/** Creates a {@link app.view2.CatalogPanel}. */
public final class ModeCatalogFactory extends PanelType {
    public final int mode;

    public ModeCatalogFactory(int mode) {
        super(18);
        this.mode = mode;
    }

    @Override
    public ForwardingHandle create(IconLinkResolver iconFactory) {
        // Mode 0 uses the resolver passed in; any other mode, for example 1, ignores that argument
        // and builds the panel on Icons.DEFAULT instead.
        switch (this.mode) {
            default: {
                return new CatalogPanel(Icons.DEFAULT);
            }
            case 0: {
                return new CatalogPanel(iconFactory);
            }
        }
    }
}
