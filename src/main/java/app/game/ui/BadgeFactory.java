package app.game.ui;

import app.behavior.ForwardingHandle;
import icons.IconLinkResolver;

public final class BadgeFactory extends ComponentType {
    @Override
    public final ForwardingHandle create(IconLinkResolver context) {
        // Built with no slot grid, so the screen's render, which reads that grid's resources, must
        // not run on a badge made here.
        return new BadgeModel(context, null);
    }

    public BadgeFactory(int resId) {
        super(resId);
    }
}
