package sale.request;

import app.account.UserId;

/**
 * The login that a sale is made under: the user that it is for (the one logged in to the sale
 * service), and the billing details stored for that user, which the payment form is filled from.
 */
public final class Login {
    private final SaleRequest service;
    public final Billing billing = new Billing();

    public Login(SaleRequest service) {
        this.service = service;
    }

    /** The user logged in to the sale service, or null while none is. */
    public UserId userId() {
        return service.getUser();
    }
}
