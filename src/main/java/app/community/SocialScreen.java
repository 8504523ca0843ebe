package app.community;

import app.feeds.SocialModel;
import icons.ForwardingView;
import icons.ViewBase;

/**
 * The social page of a clan screen: forwards all behaviour to the social model's view that the
 * resolver built.
 */
public final class SocialScreen extends ForwardingView {
    public final SocialModel model;

    public SocialScreen(SocialModel model) {
        super((ViewBase) model);
        this.model = model;
    }
}
