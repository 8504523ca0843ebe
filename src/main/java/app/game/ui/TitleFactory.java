/*
 * Creates a TitlePanel with a null selector, so each panel takes its label layout from the current
 * game's style parser.
 */
package app.game.ui;

import app.behavior.ForwardingHandle;
import icons.IconLinkResolver;

public final class TitleFactory extends ComponentType {
    @Override
    public final ForwardingHandle create(IconLinkResolver context) {
        return new TitlePanel(context, null);
    }

    public TitleFactory(int resId) {
        super(resId);
    }
}
