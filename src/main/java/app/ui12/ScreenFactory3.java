package app.ui12;

import app.game.ui.ComponentType;
import app.behavior.ForwardingHandle;
import icons.IconLinkResolver;

public final class ScreenFactory3 extends ComponentType {

    public ScreenFactory3(int typ) {
        // Creates score screens for the given component type.
        super(typ);
    }

    @Override
    public final ForwardingHandle create(IconLinkResolver icons) {
        // The screen gets a grid of its own, with no picture, as a saved game's row shows it.
        return new ScoreScreen(icons, new LayoutGrid());
    }

}
