package app.game.ui;

import app.behavior.ForwardingHandle;
import app.ui10.SlotGrid;
import icons.IconLinkResolver;

public final class BadgeFactory extends ComponentType {
    /** The parts that the badge's screen draws and plays; null for the bare factory. */
    public final SlotGrid grid;

    @Override
    public final ForwardingHandle create(IconLinkResolver context) {
        // Built with no slot grid, so the screen's render, which reads that grid's resources, must
        // not run on a badge made here.
        return new BadgeModel(context, grid);
    }

    public BadgeFactory(int resId) {
        this(resId, null);
    }

    /** The skin's factory: badges with the skin's parts. */
    public BadgeFactory(int resId, SlotGrid grid) {
        super(resId);
        this.grid = grid;
    }
}
