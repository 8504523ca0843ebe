package app.payment;

import app.gameui.Callback;
import app.purchase.Event;

/**
 * The follow-up of the "Payment Successful" dialog: once the dialog is closed, the payment screen
 * is done, and its close handler hears of it. The event is the purchase that the payment service
 * confirmed for this screen.
 */
public final class BackendHandle implements Callback {
    public final PaymentResultScreen screen;
    public final Event event;

    public BackendHandle(PaymentResultScreen screen, Event event) {
        this.screen = screen;
        this.event = event;
    }

    /**
     * A dialog reports no progress; only its closing counts.
     */
    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onDone() {
        if (this.screen.closeHandler != null) {
            this.screen.closeHandler.onDone();
        }
    }
}
