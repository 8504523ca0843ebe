/*
 * Top of a loader tree, with no parent, that turns its counted requests into one Completion
 * attached once through setCallDone. Every progress or result report ends in onUpdate. While
 * requests are unfinished, onUpdate passes on the mean progress. Once the finished count equals
 * the request count and isComplete holds, it delivers success or the combined failures once,
 * guarded by started. getMonitor and completion add requests whose finishing is driven from
 * outside.
 */
package app.asset;

import app.async.PendingRequest;
import app.async.ProgressMonitor;
import app.backend2.CallbackTask;
import app.collect.ObjectList;
import app.error2.ArenaException;
import app.config.ConfigReport;
import app.crash.Errors;
import app.async.Completion;
import core.DoneCallback;

public final class AsyncLoader extends Loader {
    /**
     * Read under callDoneLock; onUpdate does nothing until this is set.
     */
    public Completion callDone;
    public final Object callDoneLock;
    /**
     * Set true by the first onUpdate that delivers an outcome; isCompleted reports it.
     */
    public boolean started;
    public final Object startedLock;

    public AsyncLoader(boolean enabled) {
        super(null, enabled, 1);
        this.callDone = null;
        this.callDoneLock = new Object();
        this.started = false;
        this.startedLock = new Object();
    }

    public static AsyncLoader create() {
        return new AsyncLoader(true);
    }

    /**
     * A request counted on this loader that finishes when it is completed, so the loader waits for
     * it: a timed task completes it to keep a loading screen up for a minimum time.
     */
    public final ProgressMonitor getMonitor() {
        final ProgressCallback request = newDefaultLoad();
        // Completing the monitor reports a null result on the request.
        return () -> request.onResult(null);
    }

    /**
     * A request counted on this loader that another job finishes: when that job is done or has
     * failed, the loader is told, so its own completion waits for the job.
     */
    public final DoneCallback completion() {
        final PendingRequest request = openStream();
        return new DoneCallback() {
            @Override
            public void onDone() {
                request.onSuccess(null);
            }

            @Override
            public void onError(Exception error) {
                request.onFailure(error);
            }
        };
    }

    @Override
    public final void onUpdate() {
        Completion loadCallback;
        synchronized (this.callDoneLock) {
            loadCallback = this.callDone;
        }
        if (loadCallback != null) {
            int finishedCount = getFinishedCount();
            int requestCount = getRequestCount();
            if (requestCount == finishedCount) {
                if (isComplete()) {
                    boolean wasStarted;
                    // Test and set under one lock, so concurrent onUpdate calls deliver the
                    // outcome only once.
                    synchronized (this.startedLock) {
                        wasStarted = this.started;
                        this.started = true;
                    }
                    if (!wasStarted) {
                        int failedCount = getFailedCount();
                        if (failedCount == 0) {
                            // Completion is delivered on the main thread when the loader asks for it.
                            if (hasPendingData() && !ConfigReport.getApp().isReady()) {
                                // When hasPendingData is true and the app is not ready, success is
                                // handed to a CallbackTask through setState instead of being
                                // called now.
                                ConfigReport.getApp().setState(new CallbackTask(loadCallback, 1));
                                return;
                            }
                            loadCallback.onProgress(1.0f);
                            loadCallback.onSuccess();
                            return;
                        }
                        // The list is sized for failedCount errors; collectErrors fills it.
                        ObjectList objectList = new ObjectList(failedCount, true);
                        if (collectErrors(objectList) && !ConfigReport.getApp().isReady()) {
                            // Failure is deferred the same way: a kind 1 LoadTask later combines
                            // the list and calls onFailure.
                            ConfigReport.getApp().setState(new LoadTask(loadCallback, objectList, 1));
                            return;
                        }
                        loadCallback.onFailure((Exception) Errors.combine(objectList));
                        return;
                    }
                }
            } else if (requestCount > 0) {
                // Mean progress: with 4 requests, each counting from 0 to 1, a getProgress of 2.0
                // passes on 0.5.
                float progress = getProgress() / requestCount;
                updateProgress(progress);
                loadCallback.onProgress(progress);
            }
        }
    }

    @Override
    public final boolean isCompleted() {
        synchronized (this.startedLock) {
            return this.started;
        }
    }

    /**
     * Accepts at most one completion; a second call throws.
     */
    public final void setCallDone(Completion loadCallback) {
        synchronized (this.callDoneLock) {
            if (this.callDone != null) {
                throw new ArenaException("Coding Error in Loader: calldone is already attached (max. 1).", 0);
            }
            this.callDone = loadCallback;
        }
        // Starts the callback at 0, then checks at once. With no requests both counts are 0, so
        // the loader completes here if isComplete holds.
        loadCallback.onProgress(0.0f);
        onUpdate();
    }
}
