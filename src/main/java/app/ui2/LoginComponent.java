/*
 * Non-visual login component: drawing it always throws ArenaException, and hideOverlay resets the
 * main panel's view, if one is set, then logs the session out; while no user is logged in it does
 * nothing.
 */
package app.ui2;

import app.error2.ArenaException;
import app.core.Services;
import app.daemon.ComponentProvider;
import app.callbacks.ComponentFactory;
import icons.IconLinkResolver;
import icons.ViewBase;
import app.ui.MainPanel;
import app.network.NetworkManager;
import app.pixel.Canvas;

public final class LoginComponent extends ViewBase {
    public static final ComponentFactory FACTORY = new ComponentFactory(27);
    public MainPanel panel;
    public final ComponentProvider services = Services.provider;

    public LoginComponent(IconLinkResolver resolver) {
        super(resolver);
    }

    @Override
    public final void drawTo(widget.Widget canvas, int x, int y) {
        throw new ArenaException("XUI-component is non-visual: call one of the exeLogin*/Logout functions instead.", 0);
    }

    /**
     * Synchronized on this component, so calls to it on one instance run one at a time.
     */
    public final synchronized void hideOverlay() {
        if (((NetworkManager) this.services.contextProvider).session.isLoggedIn()) {
            MainPanel current = this.panel;
            if (current != null) {
                current.resetView(false);
            }

            ((NetworkManager) this.services.contextProvider).session.logout();
        }
    }
}
