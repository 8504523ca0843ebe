package app.game.ui;

import app.behavior.ForwardingHandle;
import icons.IconLinkResolver;

public final class CaptionFactory extends ComponentType {
    @Override
    public final ForwardingHandle create(IconLinkResolver context) {
        // The skin's caption label, as the default skin hands PanelFactoryD.
        return new CaptionPanel(context, new batch.request.DispatchingCallback(context.getStyle(app.advice.IconLabel.TYPE_KEY), 0));
    }

    public CaptionFactory(int resId) {
        super(resId);
    }
}
