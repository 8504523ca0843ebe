package app.billing;

import app.account.UserId;
import app.async.Completion;
import app.purchase.PriceTier;

/**
 * One purchase sent to the payment backend: who buys (account name and user), at which price,
 * with which order and note. The reply or the failure goes to callback.
 */
public final class PurchaseRequest {
    public final PaymentBackend backend;
    public final String accountName;
    public final UserId userId;
    public final PriceTier price;
    public final String orderNote;
    public final Object order;
    public final Completion callback;

    public PurchaseRequest(PaymentBackend backend, String accountName, UserId userId, PriceTier price,
            String orderNote, Object order, Completion callback) {
        this.backend = backend;
        this.accountName = accountName;
        this.userId = userId;
        this.price = price;
        this.orderNote = orderNote;
        this.order = order;
        this.callback = callback;
    }

    /**
     * A request that could not be sent fails at once.
     */
    public final void fail(Exception error) {
        callback.onFailure(error);
    }
}
