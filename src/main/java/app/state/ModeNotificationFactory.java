/*
 * Builds a notification panel from the resolver passed to create, returning a fresh panel on each
 * call.
 */
package app.state;

import app.behavior.ForwardingHandle;
import app.ui3.PanelType;
import app.view2.NotificationPanel;
import icons.IconLinkResolver;

/** Creates a {@link app.view2.NotificationPanel}. */
public final class ModeNotificationFactory extends PanelType {
    public final int mode;

    public ModeNotificationFactory(int mode) {
        super(20);
        this.mode = mode;
    }

    @Override
    public ForwardingHandle create(IconLinkResolver iconFactory) {
        // The default and case 0 branches are identical, so mode 0 and mode 2 both yield a
        // notification panel on the given resolver.
        switch (this.mode) {
            default: {
                return new NotificationPanel(iconFactory);
            }
            case 0: {
                return new NotificationPanel(iconFactory);
            }
        }
    }
}
