package app.ui2;

import icons.IconLinkResolver;
import app.behavior.ForwardingHandle;
import app.callbacks.TypedComponent;

public final class AccountScreenFactory extends TypedComponent {
    @Override
    public final ForwardingHandle create(IconLinkResolver context) {
        // Builds the screen with null bounds, which the settings button's icon then receives.
        return new AccountScreen(context, null);
    }

    public AccountScreenFactory(int id) {
        super(id);
    }
}
