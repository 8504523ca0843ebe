/*
 * Bundles the nine parts of the billing-event upload into final fields that the constructor sets
 * once; the class adds no methods to what it inherits from ResponseKey, so users read the fields
 * directly.
 */
package app.scheduling;

import android.content.Context;
import app.bundles.ui.HelpContentTask;
import app.response.ResponseBuilder;
import app.response.ResponseKey;
import app.store.EventStore;
import app.store.HealthStore;
import app.sync.SyncGuard;
import java.util.concurrent.Executor;
import transport.factory.BackendRegistry;

/**
 * Uploads the stored billing events to their backends: the parts that a component provider
 * hands it, the two clocks (wall time and uptime) included.
 */
public final class Uploader extends ResponseKey {

	public final Context context;
	public final BackendRegistry backends;
	public final EventStore events;
	public final ResponseBuilder workScheduler;
	public final Executor executor;
	public final SyncGuard guard;
	/**
	 * Wall time; uptimeClock below is the same type, so swapping the two constructor arguments
	 * compiles without complaint.
	 */
	public final HelpContentTask wallClock;
	public final HelpContentTask uptimeClock;
	public final HealthStore health;

	/**
	 * Stores each argument as given, checking none for null, and does no other work.
	 */
	public Uploader(Context context, BackendRegistry backends, EventStore events, ResponseBuilder workScheduler,
			Executor executor, SyncGuard guard, HelpContentTask wallClock, HelpContentTask uptimeClock,
			HealthStore health) {
		this.context = context;
		this.backends = backends;
		this.events = events;
		this.workScheduler = workScheduler;
		this.executor = executor;
		this.guard = guard;
		this.wallClock = wallClock;
		this.uptimeClock = uptimeClock;
		this.health = health;
	}
}
