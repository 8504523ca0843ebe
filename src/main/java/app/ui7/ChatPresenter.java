/*
 * Presenter hub that forwards message sends and state refreshes to its MeetupActions. When the
 * gate's link is closed, the request goes into the gate's queue and nothing is sent; when it is
 * open, the request goes out at once with the link's current value. A refresh makes this hub the
 * result target, so its failure comes back through onFailure to every observer.
 */
package app.ui7;

import app.behavior.ObserverHub;
import app.callback.ResultCallback;
import app.gate.ServiceGate;
import app.network.ServiceState;
import app.queue.QueuedCall;
import app.screens.MeetupActions;
import app.async.Completion;
import app.task.BoundTask;
import app.ui12.ActionCallback;

public final class ChatPresenter extends ObserverHub {
    /**
     * Must be set before sendMessage or refresh is called, since both read its gate without a null
     * check.
     */
    public MeetupActions presenter;

    @Override
    public final void start() {
    }

    @Override
    public final void awaitReady(Completion completion) {
        // Completes at once on the caller's thread; there is nothing to wait for.
        completion.complete();
    }

    @Override
    public final void schedule(BoundTask task) {
    }

    @Override
    public final void sendMessage(ActionCallback callback, String payload, String id) {
        // Wraps the caller's callback with the value 5, so the reply goes to that callback and not
        // to this hub.
        ResultCallback result = new ResultCallback(callback, 5);
        MeetupActions actions = this.presenter;
        ServiceGate gate = actions.gate;
        // Queue the send until the link is open.
        if (!((ServiceState) gate.target).link.isOpen()) {
            // The queued call keeps the actions, result, payload, id and the value 11, and this
            // method returns without sending.
            gate.enqueue(new QueuedCall((Object) actions, (Object) result, (Object) payload, (Object) id, 11));
            return;
        }
        actions.send(result, payload, ((ServiceState) gate.target).link.current(), id);
    }

    @Override
    public final boolean isSuccess() {
        return true;
    }

    /** A failed reply to the state request of refresh reaches every callback of the hub as an error. */
    @Override
    public final void onFailure(Exception error) {
        notifyError(error);
    }

    @Override
    public final void refresh() {
        // Uses this hub as the callback, so the reply to the state request comes back here.
        ResultCallback result = new ResultCallback(this, 6);
        MeetupActions actions = this.presenter;
        ServiceGate gate = actions.gate;
        // Queue the request until the link is open.
        if (!((ServiceState) gate.target).link.isOpen()) {
            gate.enqueue(new BoundTask(21, actions, result, false));
            return;
        }
        actions.requestState(result, ((ServiceState) gate.target).link.current());
    }
}
