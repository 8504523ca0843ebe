package app.scheduling;

import app.transport.BackendConfig;
import app.transport.BillingParams;
import com.badlogic.gdx.scenes.scene2d.a_2;
import transport.factory.BackendRegistry;

/**
 * One send of a billing event, run on the scheduler's executor: the event goes to the backend
 * that the scheduler's backend registry (its client) holds under the configured name. The
 * callback hears whether it was scheduled (no error) or why not.
 */
public final class RetryTask implements Runnable {

	public final Scheduler scheduler;
	public final BackendConfig backend;
	public final a_2 callback;
	public final BillingParams event;

	public RetryTask(Scheduler scheduler, BackendConfig backend, a_2 callback, BillingParams event) {
		this.scheduler = scheduler;
		this.backend = backend;
		this.callback = callback;
		this.event = event;
	}

	@Override
	public void run() {
		try {
			// A name with no backend (none is registered when no transport is installed) fails the
			// send; the event is dropped and the callback is told why.
			BackendRegistry backends = (BackendRegistry) ((ResponseData) scheduler).client;
			Object target = backends.getBackend(backend.backendName);
			if (target == null) {
				callback.onSchedule(new IllegalArgumentException("Transport backend '" + backend.backendName
						+ "' is not registered; event of " + event.transportName + " dropped."));
				return;
			}
			callback.onSchedule(null);
		} catch (Exception e) {
			callback.onSchedule(e);
		}
	}
}
