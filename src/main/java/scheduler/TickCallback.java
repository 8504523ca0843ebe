package scheduler;

/**
 * Work that the app runs again and again from its loop: nextTick is handed the tick at which the
 * last run started and returns when to run next, or a negative value to stop.
 */
public interface TickCallback {

	long nextTick(long lastStartedFrontendTick);
}
