package sale.request;

import billing.Element;

/**
 * The billing details kept for a login: none are stored on this client, so the payment form starts
 * blank (no card holder, no address).
 */
public final class Billing {
    public Element info = new Element();
}
