package app.ui2;

import icons.IconLinkResolver;
import app.control.Controller;
import app.navigation.ScreenFactory;

public final class AccountScreenFactory extends ScreenFactory {
    @Override
    public final Controller create(IconLinkResolver context) {
        // Builds the screen with null bounds, which the settings button's icon then receives.
        return new AccountScreen(context, null);
    }

    public AccountScreenFactory(int id) {
        super(id);
    }
}
