/*
 * Keeps a tree of loaders that count requests, finishes and failures. Each new request goes
 * through addRequest. onFinish and onFailure add to the counts, keep Startable results and errors,
 * and then call the abstract onUpdate outside the lock. spawnChild attaches weighted child
 * loaders. The aggregate getters sum a loader's own count with its children's and scale the total
 * by weight. collectErrors drains errors into a caller's list and, when caching is on, dispatches
 * a copy of the results. The static helpers open a file and feed it to a PictLoader, or parse a
 * bitmap font on a task queue.
 */
package app.asset;

import app.async.Callback;
import app.async.PendingRequest;
import app.avatar.TaskCallback;
import app.collect.ObjectList;
import app.config.ConfigReport;
import app.crash.Diagnostics;
import app.crash.Errors;
import app.error.IoError;
import app.events.Startable;
import app.error2.ArenaException;
import app.film.PictLoader;
import app.font.BitmapFont;
import app.gui.column.Strings;
import app.io.CharDecodingReader;
import app.io.ChunkedReader;
import app.io.ForwardingReader;
import app.io.InputDelegate;
import app.queue.TaskQueue;
import app.ui13.GameBase;
import app.vfs.ByteSource;
import app.vfs.Openable;
import app.vfs.VfsDirectory;
import o0.ChainedSet;

public abstract class Loader {
    public final Object lock = new Object();
    public final Loader parent;
    /**
     * Passed on to every child in spawnChild. When true, collectErrors hands a copy of the results
     * to a LoadTask.
     */
    public final boolean cacheEnabled;
    public ObjectList children; // of ChainedLoader
    /**
     * Weights multiply down the tree. A child of weight 2 under a parent of weight 3 contributes
     * each of its requests 6 times to the parent's getRequestCount.
     */
    public final int weight;

    public final ObjectList results/* of Startable */ = new ObjectList(16, true);
    public final ObjectList errors/* of Exception */ = new ObjectList(4, true);

    public float progress = 0;
    public int requestCount = 0, finishedCount = 0, failedCount = 0;

    public abstract boolean isCompleted();

    // this is called after every LOAD FINISH (i.e. whether it was successful OR a failure), outside the lock.
    public abstract void onUpdate();

    public Loader(Loader parent, boolean collectsResults, int weight)
    {
        this.parent = parent;
        this.cacheEnabled = collectsResults;
        this.weight = weight;
    }

    /**
     * Opening the file and wiring the reader chain happen inside the try, so a failure in either
     * reaches callback.onError wrapped in an IoError.
     */
    public static void load(Callback callback, Openable file) {
        ResultHolder rh = new ResultHolder(null);
        try {
            ByteSource stream = file.open();
            ForwardingReader fwdr = new ForwardingReader(new ChunkedReader(stream));
            fwdr.subscribe(new PictLoader(rh, callback, file, 1));
            return;
        } catch (Exception e) {
            callback.onError(new IoError(e, "Error loading " + file, null));
        }/*atry*/
    }/*f*/

    /**
     * Reads the bitmap font description in the file on the queue's thread and hands the parsed
     * BitmapFont to the callback, or the error when the file can't be read or parsed.
     */
    public static void submit(final TaskCallback callback, final VfsDirectory file, TaskQueue queue) {
        // The read, the parse and the close all run on the queue's thread. onSuccess sits after
        // the try, so an exception thrown by the callback is not reported back to it as a load
        // failure.
        queue.post(() -> {
            final BitmapFont font;
            try {
                final CharDecodingReader reader = new CharDecodingReader(new InputDelegate(file.open()), null);
                try {
                    font = BitmapFont.parse(reader.readAllChars().toString());
                } finally {
                    reader.close();
                }
            } catch (Exception e) {
                callback.onFailure(new IoError(e, "Error loading " + file, null));
                return;
            }
            callback.onSuccess(font);
        });
    }/*f*/

    /** Loads and decodes what the URL serves, as the form below does for a file. */
    public static ResultHolder loadDecoded(app.async.AsyncCallback callback, String url, GameBase game) {
        return loadDecoded(callback, ConfigReport.getApp().createFontLoader(url), game);
    }

    /**
     * Same chain as load, with a CharDecodingReader added and PictLoader mode 2. The holder is
     * returned on both paths, so callers always receive one even when opening fails.
     */
    public static ResultHolder loadDecoded(app.async.AsyncCallback callback, Openable file, GameBase game) {
        ResultHolder rh = new ResultHolder(null);
        try {
            ByteSource stream = file.open();
            ForwardingReader fwdr = new ForwardingReader(new ChunkedReader(stream));
            CharDecodingReader cdr = new CharDecodingReader(fwdr, game);
            cdr.subscribe(new PictLoader(rh, callback, file, 2));
            return rh;
        } catch (Exception e) {
            callback.onError(new IoError(e, "Error loading " + file, null));
            return rh;
        }/*atry*/
    }/*f*/

    /**
     * A failure counts as both finished and failed. For example, 5 requests with 2 failures end
     * with finishedCount 5 and failedCount 2. Logging is skipped for errors that Errors.isIgnored
     * accepts, and a null error is logged with a placeholder exception.
     */
    public final void onFailure(Exception e) {
        synchronized (lock) {
            errors.add(e);
            this.finishedCount++;
            this.failedCount++;
        }
        this.onUpdate();
        if (Errors.isIgnored(e) == false) {
            if (e != null) {
                Diagnostics.logTraceException(e.toString(), e);
            } else {
                Diagnostics.logTraceException("Error was 'null'.", new ArenaException("NULL Error!", 0));
            }
        }/*f*/
    }

    /**
     * Results that are not Startable are counted as finished but are not kept.
     */
    public final void onFinish(Object result) {
        synchronized (lock) {
            // only Startable results are queued.
            if (result instanceof Startable) {
                results.add((Startable) result);
            }
            this.finishedCount++;
        }/*ynchronized*/
        this.onUpdate();
    }

    public final ProgressCallback newLoad(ResultSink callback) {
        this.addRequest();
        return new ProgressCallback(this, callback, 1);
    }

    public final ProgressCallback newDecodedLoad(ValueHolder callback) {
        this.addRequest();
        return new ProgressCallback(this, callback, 0);
    }

    /**
     * The request is counted before the completion check, so a late request still raises
     * requestCount even though it is reported as a coding error.
     */
    public final void addRequest() {
        boolean completed;
        synchronized (lock) {
            this.requestCount++;
            completed = this.isCompleted();
        }/*ynchronized*/
        if (completed) {
            Strings.reportError("Too late to load more (already completed).", "Coding Error in Loader.");
        }
    }

    public final ProgressCallback newDefaultLoad() {
        return this.newLoad(null);
    }

    public final PendingRequest openStream() {
        this.addRequest();
        return new PendingRequest(this);
    }

    /**
     * A request that a task finishes instead of a file load; it is counted here.
     */
    public final ChainedSet addSet() {
        this.addRequest();
        return new ChainedSet(this);
    }

    /**
     * Only the children are consulted; this loader's own counts play no part. The loop keeps going
     * after the first child that has pending data.
     */
    public boolean hasPendingData() {
        boolean any = false;
        synchronized (lock) {
            if (children != null)
                for (int j = 0; j < children.size; j++) {
                    if (((ChainedLoader) children.get(j)).hasPendingData()) {
                        any = true;
                    }
                }/*rof children*/
        }/*ynchronized*/
        return any;
    }

    /**
     * Drains this loader's results and errors and then recurses into the children while holding
     * this loader's lock. The return value is true only when some child returns true.
     */
    public boolean collectErrors(ObjectList dest/*of Exception*/) {
        boolean any = false;
        synchronized (lock) {
            if (cacheEnabled) {
                // The copy is needed because results is cleared right after the task is
                // dispatched.
                ObjectList results_copy = new ObjectList(results.size, true);
                results_copy.addAll(results.items, results.size);
                ConfigReport.dispatch(new LoadTask(this, results_copy, 0));
            }/*f*/

            results.clear();

            for (int i = 0; i < errors.size; i++) {
                dest.add((Exception) errors.get(i));
            }/*rof*/

            errors.clear();

            if (children != null) {
                for (int j = 0; j < children.size; j++)
                    if (((ChainedLoader) children.get(j)).collectErrors(dest)) {
                        any = true;
                    }
            }/*rof children*/
        }/*ynchronized*/
        return any;
    }

    /**
     * A loader with no children always returns true. Nested child calls take each child's lock
     * while the parent's lock is held, so locks are acquired parent first.
     */
    public boolean isComplete() {
        synchronized (lock) {
            if (children != null) {
                for (int i = 0; i < children.size; i++) {
                    if (!((ChainedLoader) children.get(i)).isComplete()) {
                        return false;
                    }
                }
            }
        }/*ynchronized*/
        return true;
    }

    public void updateProgress(float dt) {
        synchronized (lock) {
            if (children != null) {
                for (int i = 0; i < children.size; i++) {
                    ((ChainedLoader) children.get(i)).updateProgress(dt);
                }
            }
        }/*ynchronized*/
    }

    /**
     * Example: own 2, one child returning 6, weight 1 gives 8.
     */
    public final int getRequestCount() {
        int sum;
        synchronized (lock) {
            sum = requestCount;
            if (children != null) {
                for (int i = 0; i < children.size; i++) {
                    sum += ((ChainedLoader) children.get(i)).getRequestCount();
                }
            }/*f*/
        }/*ynchronized*/
        return sum * weight;
    }

    public final int getFinishedCount() {
        int sum;
        synchronized (lock) {
            sum = finishedCount;
            if (children != null) {
                for (int i = 0; i < children.size; i++) {
                    sum += ((ChainedLoader) children.get(i)).getFinishedCount();
                }
            }/*f*/
        }/*ynchronized*/
        return sum * weight;
    }

    public final int getFailedCount() {
        int sum;
        synchronized (lock) {
            sum = failedCount;
            if (children != null) {
                for (int i = 0; i < children.size; i++) {
                    sum += ((ChainedLoader) children.get(i)).getFailedCount();
                }
            }/*f*/
        }/*ynchronized*/
        return sum * weight;
    }

    public final float getProgress() {
        float sum;
        synchronized (lock) {
            sum = progress;
            if (children != null) {
                for (int i = 0; i < children.size; i++) {
                    sum += ((ChainedLoader) children.get(i)).getProgress();
                }
            }/*f*/
        }/*ynchronized*/
        return sum * weight;
    }

    /**
     * The root loader is cast to AsyncLoader, so a root of any other type throws
     * ClassCastException. A root that is already waiting for data only triggers a debug log; the
     * child is still created and attached.
     */
    public final ChainedLoader spawnChild(int childWeight) {
        // crawl up the tree:
        Loader loader = this;
        while (loader.parent != null)
            loader = loader.parent;

        synchronized (lock) {
            if (((AsyncLoader) loader).callDone != null) {
                Diagnostics.logDebug("Loader: we shouldn't spawn after already waiting for data!");
            }/*f*/
        }/*ynchronized*/
        ChainedLoader child = new ChainedLoader(this, cacheEnabled, childWeight);
        synchronized (lock) {
            if (children == null) {
                children = new ObjectList(4, true);
            }/*f*/
            children.add(child);
        }/*ynchronized*/
        return child;
    }
}
