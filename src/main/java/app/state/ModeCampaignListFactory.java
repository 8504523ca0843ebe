/*
 * Builds a campaign-list dialog from the resolver passed to create, one new dialog per call.
 */
package app.state;

import app.behavior.ForwardingHandle;
import app.game.ui.ComponentType;
import app.ui12.CampaignListDialog;
import icons.IconLinkResolver;

/** Creates a {@link app.ui12.CampaignListDialog}. */
public final class ModeCampaignListFactory extends ComponentType {
    public final int mode;

    public ModeCampaignListFactory(int mode) {
        super(23);
        this.mode = mode;
    }

    @Override
    public ForwardingHandle create(IconLinkResolver iconFactory) {
        // Mode 0 and any other value, such as 5, both yield a new dialog on the given resolver, so
        // the stored mode does not change the result.
        switch (this.mode) {
            default: {
                return new CampaignListDialog(iconFactory);
            }
            case 0: {
                return new CampaignListDialog(iconFactory);
            }
        }
    }
}
