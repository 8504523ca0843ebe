package app.async;

import app.crash.Diagnostics;
import async.ChildSlotsHolder;
import async.ErrorHandler;
import async.ErrorListener;
import async.InitCallback;
import async.Outcome;
import async.ProgressListener;
import async.ReplyCallback;
import async.ValueCallback;

/**
 * Receives the outcome of an asynchronous job: its result, or the exception that ended it, and
 * progress on the way. The same event goes by several names, and a subclass overrides the ones
 * it uses: onSuccess, onResult, onLoaded and accept with the result; onSuccess, onComplete, complete,
 * execute, run, apply, build, onLoginSuccess and done without it; onFailure, onError,
 * reportError and report; onProgress, progress, setProgress and update. Each name that a
 * subclass leaves alone hands the call on to the next name of its event, round the ring, so a
 * caller may use any of them.
 * <p>
 * The other callback names ({@link CompletionCallback}, {@link ResultCallback},
 * {@link AsyncCallback}, {@link Callback}) extend it, and it is each of the callback interfaces
 * that request code takes.
 *
 * @param <T> the type of the result.
 */
public abstract class Completion<T> implements DataCallback<T>, ListCallback<T>, ReplyCallback<T>, SignalCallback,
		FailureCallback, ErrorHandler, ErrorListener, LoadObserver<T>, TaskHandle<T>, StatusListener, AsyncResult,
		Outcome, InitCallback, ChildSlotsHolder, ProgressListener, ValueCallback, tasks.ErrorSink,
		handlers.ClanHandler, handlers.ItemsHandler, app.load.LoadStep, app.ui.LoadListener, app.callback.LoadCallback<T>,
		app.value.ValueConsumer, app.common.ResultHandler, app.callback.ChatCallback, callback.ResultListener<T>,
		Runnable, ResultListener, DoneCallback, app.listeners.Callback, app.results.DigestListener {

	/** Takes every outcome and does nothing with it. */
	public static final Completion<Object> NONE = new CompletionCallback<Object>() {
	};

	/** Logs failures; for work whose outcome nobody waits for. */
	public static final Completion<Object> INSTANCE = new Completion<Object>() {
		@Override
		public void onFailure(Exception error) {
			Diagnostics.logSevere("Task failed.", error);
		}
	};

	private static final int SUCCESS = 0, FAILURE = 1, PROGRESS = 2;

	/** How many names of each event a call may still pass through before it is dropped. */
	private static final int[] LIMITS = { 12, 3, 3 };

	/** How deep each event is in handing on a call; stops a call that no subclass takes. */
	private final int[] hops = new int[3];

	/** The result while a call with one passes through the names without it. */
	private Object carried;

	private boolean enter(int event) {
		if (hops[event] >= LIMITS[event]) {
			return false;
		}
		hops[event]++;
		return true;
	}

	/** Called with the result once the job succeeded. */
	public void onSuccess(T result) {
		if (enter(SUCCESS)) {
			try {
				onResult(result);
			} finally {
				hops[SUCCESS]--;
			}
		}
	}

	/** The save slots that a store's load found (app.tasks.CallbackTask kind 7): the result. */
	@SuppressWarnings("unchecked")
	public void onResults(app.save.SaveSlot[] slots) {
		onSuccess((T) slots);
	}

	/** The campaign slots that the campaign store's load found (app.tasks.CallbackTask kind 8): the result. */
	@SuppressWarnings("unchecked")
	public void onResults(app.save.SaveSlotRef[] slots) {
		onSuccess((T) slots);
	}

	/** Called with the result once the job succeeded. */
	public void onResult(T result) {
		if (enter(SUCCESS)) {
			try {
				onLoaded(result);
			} finally {
				hops[SUCCESS]--;
			}
		}
	}

	/** Called with the result once the job succeeded. */
	public void onLoaded(T result) {
		if (enter(SUCCESS)) {
			try {
				accept(result);
			} finally {
				hops[SUCCESS]--;
			}
		}
	}

	/** Called with the result once the job succeeded. */
	public void accept(Object value) {
		if (enter(SUCCESS)) {
			Object before = carried;
			carried = value;
			try {
				onSuccess();
			} finally {
				carried = before;
				hops[SUCCESS]--;
			}
		}
	}

	/** Called once the job succeeded. */
	public void onSuccess() {
		if (enter(SUCCESS)) {
			try {
				onComplete();
			} finally {
				hops[SUCCESS]--;
			}
		}
	}

	/** Called once the job succeeded. */
	public void onComplete() {
		if (enter(SUCCESS)) {
			try {
				complete();
			} finally {
				hops[SUCCESS]--;
			}
		}
	}

	/** Called once the job succeeded. */
	public void complete() {
		if (enter(SUCCESS)) {
			try {
				execute();
			} finally {
				hops[SUCCESS]--;
			}
		}
	}

	/** Called once the job succeeded. */
	public void execute() {
		if (enter(SUCCESS)) {
			try {
				run();
			} finally {
				hops[SUCCESS]--;
			}
		}
	}

	/** Called once the job succeeded. */
	public void run() {
		if (enter(SUCCESS)) {
			try {
				apply();
			} finally {
				hops[SUCCESS]--;
			}
		}
	}

	/** Called once the job succeeded. */
	public void apply() {
		if (enter(SUCCESS)) {
			try {
				build();
			} finally {
				hops[SUCCESS]--;
			}
		}
	}

	/** Called once the job succeeded. */
	public void build() {
		if (enter(SUCCESS)) {
			try {
				onLoginSuccess();
			} finally {
				hops[SUCCESS]--;
			}
		}
	}

	/** Called once the job succeeded. */
	public void onLoginSuccess() {
		if (enter(SUCCESS)) {
			try {
				done();
			} finally {
				hops[SUCCESS]--;
			}
		}
	}

	/** Called once the job succeeded. */
	@SuppressWarnings("unchecked")
	public void done() {
		if (enter(SUCCESS)) {
			try {
				onSuccess((T) carried);
			} finally {
				hops[SUCCESS]--;
			}
		}
	}

	/** Called with the exception that ended the job. */
	public void onFailure(Exception error) {
		if (enter(FAILURE)) {
			try {
				onError(error);
			} finally {
				hops[FAILURE]--;
			}
		}
	}

	/** Called with the exception that ended the job. */
	public void onError(Exception error) {
		if (enter(FAILURE)) {
			try {
				reportError(error);
			} finally {
				hops[FAILURE]--;
			}
		}
	}

	/** Called with the exception that ended the job. */
	public void reportError(Exception error) {
		if (enter(FAILURE)) {
			try {
				report(error);
			} finally {
				hops[FAILURE]--;
			}
		}
	}

	/** Called with the exception that ended the job. */
	public void report(Exception error) {
		if (enter(FAILURE)) {
			try {
				onFailure(error);
			} finally {
				hops[FAILURE]--;
			}
		}
	}

	/** Called with the share of the job done so far, 0 to 1. */
	public void onProgress(float value) {
		if (enter(PROGRESS)) {
			try {
				progress(value);
			} finally {
				hops[PROGRESS]--;
			}
		}
	}

	/** Called with the share of the job done so far, 0 to 1. */
	public void progress(float value) {
		if (enter(PROGRESS)) {
			try {
				setProgress(value);
			} finally {
				hops[PROGRESS]--;
			}
		}
	}

	/** Called with the share of the job done so far, 0 to 1. */
	public void setProgress(float value) {
		if (enter(PROGRESS)) {
			try {
				update(value);
			} finally {
				hops[PROGRESS]--;
			}
		}
	}

	/** Called with the share of the job done so far, 0 to 1. */
	public void update(float value) {
		if (enter(PROGRESS)) {
			try {
				onProgress(value);
			} finally {
				hops[PROGRESS]--;
			}
		}
	}

	/** Reports the result. */
	public final void succeed(T result) {
		onSuccess(result);
	}

	/** Reports success. */
	public final void succeed() {
		onSuccess();
	}

	/** Reports the failure. */
	public void fail(Exception error) {
		onFailure(error);
	}

	/** Reports the result, as a load that completes with it (ResultListener). */
	@Override
	@SuppressWarnings("unchecked")
	public void complete(Object result) {
		onSuccess((T) result);
	}
}
