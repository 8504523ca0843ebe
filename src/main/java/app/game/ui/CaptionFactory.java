package app.game.ui;

import app.behavior.ForwardingHandle;
import icons.IconLinkResolver;

public final class CaptionFactory extends ComponentType {
    @Override
    public final ForwardingHandle create(IconLinkResolver context) {
        // Passes null as the score source, which the CaptionPanel constructor dereferences, so
        // creation through this factory fails.
        return new CaptionPanel(context, null);
    }

    public CaptionFactory(int resId) {
        super(resId);
    }
}
