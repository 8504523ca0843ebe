/*
 * Builds a clan screen from the resolver given to create and the status-icon object fixed at
 * construction; each call returns a new screen.
 */
package app.state;

import app.behavior.ForwardingHandle;
import app.profile2.ClanScreen;
import app.profile2.UserStatusIcons;
import app.ui12.IndexedTypeSource;
import icons.IconLinkResolver;

/** Creates a {@link app.profile2.ClanScreen} bound to a
    {@link app.profile2.UserStatusIcons}. */
public final class ConfigClanFactory extends IndexedTypeSource {
    public final UserStatusIcons config;

    public ConfigClanFactory(UserStatusIcons config) {
        // Passes 15 up to the superclass constructor.
        super(15);
        this.config = config;
    }

    @Override
    public ForwardingHandle create(IconLinkResolver IconLinkResolver) {
        return new ClanScreen(IconLinkResolver, this.config);
    }
}
