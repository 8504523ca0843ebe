package app.donate;

import app.registry.Binding;
import app.view.Handler;

/**
 * The handler of a donation form: binds the form's amount to the donation state it fills in.
 */
public final class DonationHandler extends Binding implements Handler {

    public DonationHandler(DonationState state) {
        super(state);
    }
}
