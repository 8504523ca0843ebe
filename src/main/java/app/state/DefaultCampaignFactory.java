/*
 * Builds campaign screens from the resolver given to create; the two constructors differ only in
 * the mode value they record.
 */
package app.state;

import app.behavior.ForwardingHandle;
import app.bundles.ui.CampaignScreen;
import app.bundles.ui.MapScreenDescriptor;
import app.ui12.LayoutCells;
import icons.IconLinkResolver;

/** Creates a {@link app.bundles.ui.CampaignScreen}; the
    {@link app.ui12.LayoutCells} constructor argument is not used. */
public final class DefaultCampaignFactory extends MapScreenDescriptor {
    public final int mode;

    public DefaultCampaignFactory() {
        super(2);
        // The no-argument form records mode 1 and the cells form records 0, yet create builds the
        // same kind of screen for both.
        this.mode = 1;
    }

    public DefaultCampaignFactory(LayoutCells cells) {
        super(2);
        this.mode = 0;
    }

    @Override
    public ForwardingHandle create(IconLinkResolver iconFactory) {
        // Mode 0 and mode 1 reach different branches but each returns a new campaign screen on the
        // given resolver.
        switch (this.mode) {
            default: {
                return new CampaignScreen(iconFactory);
            }
            case 0: {
                return new CampaignScreen(iconFactory);
            }
        }
    }
}
