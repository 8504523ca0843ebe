package app.ui2;

import icons.IconLinkResolver;
import app.control.Controller;
import app.callbacks.TypedComponent;

public final class AccountScreenFactory extends TypedComponent {
    @Override
    public final Controller create(IconLinkResolver context) {
        // Builds the screen with null bounds, which the settings button's icon then receives.
        return new AccountScreen(context, null);
    }

    public AccountScreenFactory(int id) {
        super(id);
    }
}
