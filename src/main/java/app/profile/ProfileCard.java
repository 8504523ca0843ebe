package app.profile;

import app.registry.ServiceKey;
import icons.IconLinkResolver;

/**
 * The resolver that the views of a player's info card are made with; the skin keeps one under
 * {@link #KEY}.
 */
public final class ProfileCard extends IconLinkResolver {

    /** The key the skin keeps the profile card under. */
    public static final ServiceKey KEY = new ServiceKey(ProfileCard.class);

    public ProfileCard(int variant) {
        super(variant);
    }
}
