package app.gate;

import java.util.ArrayList;

/**
 * Holds back calls to a service while its link is closed. Callers check the link of the service
 * state in target; while it is not open they enqueue the call, and open() runs the held calls in
 * the order they came once the link is up.
 */
public final class ServiceGate {

    /** The service state whose link decides whether calls go out now or wait. */
    public Object target;

    private final ArrayList<Runnable> pending = new ArrayList<>();

    public ServiceGate(Object target) {
        this.target = target;
    }

    /**
     * Holds a call until open() runs it.
     */
    public void enqueue(Runnable call) {
        synchronized (this.pending) {
            this.pending.add(call);
        }
    }

    /**
     * Runs and drops every held call, oldest first. Calls enqueued while this runs wait for the
     * next open().
     */
    public void open() {
        final Runnable[] calls;
        synchronized (this.pending) {
            calls = this.pending.toArray(new Runnable[0]);
            this.pending.clear();
        }
        for (Runnable call : calls) {
            call.run();
        }
    }
}
