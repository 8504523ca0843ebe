package app.network;

import app.account.UserId;
import app.async.Completion;
import app.billing.PaymentBackend;
import app.billing.PurchaseRequest;
import app.billing.RequestWriter;
import connection.Connection;
import app.purchase.PriceTier;

/**
 * Sends purchases to the payment backend of the game's server, each over a connection of its own;
 * the reply or the failure goes to the purchase's callback.
 */
public final class PaymentService {
    public final PaymentBackend backend;

    public PaymentService(PaymentBackend backend) {
        this.backend = backend;
    }

    /**
     * Sends the order as a purchase request (command 15). A request that can't be opened or sent
     * fails through its callback instead of throwing.
     */
    public final void purchase(Completion callback, String accountName, UserId userId, PriceTier price, Object order,
            String orderNote) {
        PurchaseRequest request = new PurchaseRequest(this.backend, accountName, userId, price, orderNote, order, callback);
        try {
            Connection connection = this.backend.openConnection();
            connection.writeCommand((byte) 15);
            connection.send(new RequestWriter(request, 1));
        } catch (Exception ex) {
            request.fail(ex);
        }
    }
}
