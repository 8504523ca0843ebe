package app.game.ui;

import app.behavior.ForwardingHandle;

import icons.IconLinkResolver;

public final class ToolbarViewFactory extends ComponentType {

    public ToolbarViewFactory(int n) {
        super(n);
    }

    @Override
    public final ForwardingHandle create(final IconLinkResolver scope) {
        // The skin's caption label, as the default skin hands PanelFactoryB.
        return new ToolbarView(scope, new batch.request.DispatchingCallback(scope.getStyle(app.advice.IconLabel.TYPE_KEY), 0));
    }
}
