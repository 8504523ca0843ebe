/*
 * Builds a profile screen from the resolver given to create plus the slot grid fixed at
 * construction, one new screen per call.
 */
package app.state;

import app.behavior.ForwardingHandle;
import app.profile2.ProfileScreen;
import app.ui10.SlotGrid;
import app.ui12.IndexedTypeSource;
import icons.IconLinkResolver;

/** Creates a {@link app.profile2.ProfileScreen}. */
public final class HolderFactory extends IndexedTypeSource {
    public final SlotGrid holder;

    public HolderFactory(SlotGrid holder) {
        // Passes 16 to the superclass constructor.
        super(16);
        this.holder = holder;
    }

    @Override
    public ForwardingHandle create(IconLinkResolver iconFactory) {
        return new ProfileScreen(iconFactory, this.holder);
    }
}
