/*
 * Stands in for a picture that is loaded on demand: every draw and query goes to the loaded target
 * when one is set, otherwise to the fallback canvas, otherwise returns zero or null. Callers pair
 * retainWith with pause. The lock guards openCount, target, pendingLoad and listeners, and each
 * decision made under it is acted on only after the lock is released. The first retain with no
 * target goes through loadInternal, which queues the callback in listeners and starts at most one
 * load at a time through pendingLoad. completePending or failPending later drains listeners and
 * clears pendingLoad, so a later retain can load again.
 */
package app.film;

import app.error2.ArenaException;
import app.atlas.SoundGroup;
import app.avatar2.ResultHandler;
import app.film.CallbackBase;
import app.codec3.SerialCodec;
import app.collect.ObjectList;
import app.config.ConfigReport;
import app.editor.BaseNode;
import app.effects.EmptyNode;
import app.effects.ScaleLimitWrapper;
import app.events.Pausable;
import app.frames.Movie;
import app.graphics.Batch;
import app.graphics.BatchApi;
import app.film.RetainListener;
import app.pixel.Bitmap;
import app.pixel.ByteImage;
import app.pixel.Canvas;
import app.pixel.ExtendedCanvas;
import app.scale.ScaleMode;
import app.task.TaskCallback;
import app.tasks2.DispatchTask;
import app.vfs.Openable;
import app.film.Picture;

public class PictProxy extends PictBase {
    /**
     * Type code for this class's serialized form; Toon uses 18 and Sound2 uses 19.
     */
    public static final SerialCodec TYPE_CODE = new SerialCodec(17);
    /**
     * Shared proxy with no loader and an empty fallback: a retain on it reaches loadInternal with
     * no loader and calls the callback at once, and draws go to the empty fallback.
     */
    public static final PictProxy NULL_PROXY = new PictProxy(null, EmptyNode.INSTANCE);

    public final Openable loader;
    public final Canvas fallback;
    /**
     * Computed once in the constructor, which is enough because fallback is final; drawExtended
     * uses it to choose between the extended draw call and the plain one.
     */
    public final boolean fallbackIsExtended;

    /**
     * The loaded picture, or null. The query and draw methods read it without the lock, so each
     * copies it to a local once before testing and using it.
     */
    public PictBase target;
    /**
     * Non-null while a load started by loadInternal is in flight. It stops a second loadInternal
     * from starting another load, and completePending or failPending set it back to null.
     */
    public TaskCallback pendingLoad;
    /**
     * Callbacks waiting on the in-flight load; loadInternal adds them, and completePending or
     * failPending drain them.
     */
    public final ObjectList listeners;

    /**
     * Counts retainWith calls not yet matched by pause. Only the 0 to 1 step starts a load, and
     * only the 1 to 0 step pauses and may drop the target.
     */
    public int openCount;
    /**
     * When true, the last pause pauses the target but keeps it, so the next first retain completes
     * at once without loading. Every constructor sets it to true.
     */
    public boolean retainTarget;
    /**
     * Monitor that guards openCount, target, pendingLoad and listeners.
     */
    public final Object lock;

    /**
     * Fallback used by the one-argument and sized constructors. It is read as each proxy is built,
     * so a later change affects only proxies built afterwards.
     */
    public static BaseNode defaultFactory = EmptyNode.INSTANCE;

    public PictProxy(Openable loader) {
        this(loader, defaultFactory);
    }

    /**
     * Each size query follows the same order: the target if set, then the fallback, then 0 when
     * neither exists.
     */
    @Override
    public final int getImageHeight() {
        PictBase pictBase;
        Canvas canvas;
        if ((pictBase = this.target) != null) {
            return pictBase.getImageHeight();
        }
        if ((canvas = this.fallback) != null) {
            return canvas.getHeight();
        }
        return 0;
    }

    /**
     * Has no fallback step, so it returns 0 until a target is loaded.
     */
    @Override
    public final int getBitmapHeight() {
        PictBase pictBase;
        if ((pictBase = this.target) != null) {
            return pictBase.getBitmapHeight();
        }
        return 0;
    }

    @Override
    public final void drawRegionTimed(BatchApi b, int x, int y, int offsetX, int offsetY, long t) {
        drawExtended(b, x, y, offsetX, offsetY, 0, 0, getWidth(), getHeight(), t);
    }

    @Override
    public final int getImageWidth() {
        PictBase pictBase;
        Canvas canvas;
        if ((pictBase = this.target) != null) {
            return pictBase.getImageWidth();
        }
        if ((canvas = this.fallback) != null) {
            return canvas.getWidth();
        }
        return 0;
    }

    /**
     * Every short draw method funnels into drawExtended; this one draws the whole picture, from
     * 0,0 to width by height, at x, y.
     */
    @Override
    public final void drawTimedAt(BatchApi b, int x, int y, long t) {
        drawExtended(b, x, y, getWidth(), getHeight(), 0, 0, getWidth(), getHeight(), t);
    }

    @Override
    public final void drawPixmapAt(Batch b, int x, int y) {
        drawExtended(b, x, y, getWidth(), getHeight(), 0, 0, getWidth(), getHeight(), 0);
    }

    /**
     * The target's local is typed ExtendedCanvas because PictBase provides this method. The
     * fallback's type was checked once in the constructor; a plain fallback receives only the
     * first two coordinate pairs and the time. With neither set, nothing is drawn.
     */
    @Override
    public final void drawExtended(BatchApi b, int x1, int y1, int x2, int y2, int x3, int y3, int x4, int y4, long t) {

        final ExtendedCanvas extendedCanvas;
        Canvas canvas;
        if ((extendedCanvas = this.target) != null) {
            extendedCanvas.drawExtended(b, x1, y1, x2, y2, x3, y3, x4, y4, t);
        } else if ((canvas = this.fallback) != null) {
            if (fallbackIsExtended)
                ((ExtendedCanvas) canvas).drawExtended(b, x1, y1, x2, y2, x3, y3, x4, y4, t);
            else
                canvas.drawRegionTimed(b, x1, y1, x2, y2, t);
        }
    }

    /**
     * Raises openCount under the lock and decides from its old value what to do, then acts outside
     * the lock, so callbacks, loads and dispatches never run while this method holds it. Only a
     * retain that finds openCount at 0 can start a load or retain the target.
     */
    @Override
    public final void retainWith(RetainListener callback, SoundGroup soundGroup) {
        boolean doLoadAsync;
        boolean immediateComplete;

        synchronized (this.lock) {
            final int requestCount = this.openCount;

            immediateComplete = false;
            doLoadAsync = false;

            // Example: on the very first call with no target, doLoadAsync is set. If a target
            // survived the last pause because retainTarget is true, immediateComplete is set
            // instead.
            if (requestCount == 0) {
                if (this.target == null) {
                    doLoadAsync = true;
                } else {
                    immediateComplete = true;
                }
            }

            this.openCount = requestCount + 1;
        }

        // Runs on every retain, matching the fallback pause that runs on every pause.
        if (this.fallback != null) {
            this.fallback.run();
        }

        if (doLoadAsync) {
            this.loadInternal(callback, soundGroup);
        } else if (immediateComplete) {
            PictBase pictBase;
            if ((pictBase = this.target) != null) {
                // If the app is not ready, the target, the sound group and the callback are passed
                // to a DispatchTask, and that task is set as the app state.
                if (!ConfigReport.getApp().isReady()) {
                    DispatchTask ts = new DispatchTask(pictBase, soundGroup, callback, 9, (byte) 0);
                    ConfigReport.getApp().setState(ts);
                } else {
                    pictBase.retainWith(null, soundGroup);
                    if (callback != null) {
                        callback.onRetained();
                    }
                }
            }
        } else if (callback != null) {
            callback.onRetained();
        }
    }

    @Override
    public final void drawRegion(BatchApi b, int x, int y, int w, int h) {
        drawExtended(b, x, y, w, h, 0, 0, getWidth(), getHeight(), 0);
    }

    /**
     * Needs a loaded target and throws ArenaException otherwise; setPicture follows the same rule.
     */
    @Override
    public final void paintOn(Bitmap bitmap, ByteImage byteImage) {
        Picture picture;
        if ((picture = this.target) == null) {
            throw new ArenaException("Proxy pict not ready.", 0);
        }

        picture.paintOn(bitmap, byteImage);
    }

    /**
     * Detaches the target under the lock but cancels it outside the lock. It then calls the
     * onReleasedTarget hook even when there was no target, and leaves openCount unchanged.
     */
    @Override
    public final void cancel() {
        PictBase pictBase;
        synchronized (this.lock) {
            pictBase = this.target;
            this.target = null;
        }

        if (pictBase != null) {
            pictBase.cancel();
        }

        this.onReleasedTarget();
    }

    /**
     * Has three outcomes. A loaded target calls back at once. With a loader, the callback is
     * queued in listeners and a load starts only if none is pending. With no loader, it calls back
     * at once with no target.
     */
    public final void loadInternal(RetainListener callback, SoundGroup soundGroup) {

        final boolean alreadyLoaded;
        synchronized (this.lock) {
            alreadyLoaded = (this.target != null);
        }

        if (alreadyLoaded) {
            if (callback != null) {
                callback.onRetained();
            }
            return;
        } else if (this.loader != null) {
            if (callback != null) {
                synchronized (this.lock) {
                    this.listeners.add(callback);
                }
            }

            TaskCallback localpendingLoad;
            synchronized (this.lock) {
                if (pendingLoad == null) {
                    pendingLoad = new TaskCallback(this, soundGroup, 20);
                    localpendingLoad = pendingLoad;
                } else {
                    localpendingLoad = null;
                }
            }
            // load is called outside the lock, using the local copy taken while the lock was held.
            if (localpendingLoad != null) {
                PictProxy.load(localpendingLoad, this.loader);
                return;
            } else {
                return;
            }
        } else if (callback != null) {
            callback.onRetained();
        }
    }

    @Override
    public final void setPicture(Bitmap bitmap) {
        Picture picture;
        if ((picture = this.target) == null) {
            throw new ArenaException("Proxy pict not ready.", 0);
        }
        picture.setPicture(bitmap);
    }

    /**
     * Empty hook that pause calls after the final step; it is not final, so subclasses may
     * override it.
     */
    public void release() {

    }

    /**
     * Undoes one retainWith. Only the step to 0 pauses the target, drops it when retainTarget is
     * false, and calls release; the fallback is paused on every call.
     */
    @Override
    public final void pause() {
        Pausable pausable;
        final boolean isFinalPause;
        synchronized (this.lock) {
            --this.openCount;
            if (this.openCount == 0) {
                isFinalPause = true;
                // pausable holds the target even when retainTarget keeps it attached, so the
                // target is still paused below.
                if ((pausable = this.target) != null && !this.retainTarget) {
                    this.target = null;
                }
            } else {
                isFinalPause = false;
                pausable = null;
            }
        }

        if (this.fallback != null) {
            this.fallback.pause();
        }

        if (isFinalPause) {
            if (pausable != null) {
                pausable.pause();
            }
            this.release();
        }
    }

    @Override
    public final int getPriority() {
        PictBase pictBase;
        if ((pictBase = this.target) != null) {
            return pictBase.getPriority();
        }

        return 0;
    }

    @Override
    public final int getWidthAt(int n) {
        Canvas canvas;
        if ((canvas = this.target) != null) {
            return canvas.getWidthAt(n);
        }
        if ((canvas = this.fallback) != null) {
            return canvas.getWidthAt(n);
        }
        return 0;
    }

    @Override
    public final Bitmap getBitmap() {
        PictBase pictBase;
        if ((pictBase = this.target) != null) {
            return pictBase.getBitmap();
        }
        return null;
    }

    @Override
    public final int getHeight() {
        Canvas canvas;
        if ((canvas = this.target) != null) {
            return canvas.getHeight();
        }
        if ((canvas = this.fallback) != null) {
            return canvas.getHeight();
        }
        return 0;
    }

    @Override
    public final void drawTimed(BatchApi b, long t) {
        drawExtended(b, 0, 0, getWidth(), getHeight(), 0, 0, getWidth(), getHeight(), t);
    }

    @Override
    public final int getHeightAt(int i) {
        Canvas canvas;
        if ((canvas = this.target) != null) {
            return canvas.getHeightAt(i);
        }
        if ((canvas = this.fallback) != null) {
            return canvas.getHeightAt(i);
        }
        return 0;
    }

    @Override
    public final int getWidth() {
        Canvas canvas;
        if ((canvas = this.target) != null) {
            return canvas.getWidth();
        }
        if ((canvas = this.fallback) != null) {
            return canvas.getWidth();
        }
        return 0;
    }

    @Override
    public final Movie getImageData() {
        PictBase pictBase;
        if ((pictBase = this.target) != null) {
            return pictBase.getImageData();
        }
        return null;
    }

    @Override
    public final boolean isPict() {
        PictBase pictBase;
        if ((pictBase = this.target) != null) {
            return pictBase.isPict();
        }
        return false;
    }

    /**
     * Empty hook called at the end of cancel; it is not final, so subclasses may override it.
     */
    public void onReleasedTarget() {

    }

    @Override
    public final byte[] getBytes() {
        PictBase pictBase;
        if ((pictBase = this.target) != null) {
            return pictBase.getBytes();
        }
        return null;
    }

    /**
     * With no target, this starts a separate load that wraps the handler in a CallbackBase. That
     * path uses neither pendingLoad nor listeners and leaves openCount unchanged.
     */
    @Override
    public final void writeTo(ResultHandler callback) {
        PictBase pictBase;
        if ((pictBase = this.target) != null) {
            pictBase.writeTo(callback);
            return;
        }
        PictProxy.load(new CallbackBase(callback, 4), this.loader);
    }

    /**
     * Uses as fallback the default factory wrapped in a ScaleLimitWrapper with the given width and
     * height.
     */
    public PictProxy(Openable loader, int width, int height) {
        this(loader, new ScaleLimitWrapper(defaultFactory, width, height));
    }

    /**
     * Every other constructor ends here; the proxy starts with no target, openCount 0 and no
     * pending load.
     */
    public PictProxy(Openable loader, Canvas fallback) {
        this.target = null;
        this.openCount = 0;
        this.listeners = new ObjectList(4, true);
        this.lock = new Object();
        this.loader = loader;
        this.pendingLoad = null;
        this.fallback = fallback;
        this.fallbackIsExtended = (fallback instanceof ExtendedCanvas);
        this.retainTarget = true;
    }

    /**
     * Copies and clears listeners and resets pendingLoad under the lock, then notifies outside it.
     * Callbacks therefore run without the lock held, and a later loadInternal can start a new
     * load.
     */
    public static void failPending(PictProxy pictProxy, Exception exception) {
        int i;
        RetainListener[] array;
        synchronized (pictProxy.lock) {
            array = (RetainListener[]) pictProxy.listeners.toArray(RetainListener.class);
            pictProxy.listeners.clear();
            pictProxy.pendingLoad = null;
        }

        for (i = 0; i < array.length; ++i) {
            array[i].onRetainFailed(exception);
        }
    }

    /**
     * Success counterpart of failPending; it calls onRetained on each drained listener.
     */
    public static void completePending(PictProxy pictProxy) {
        int i;
        RetainListener[] array;
        synchronized (pictProxy.lock) {
            array = (RetainListener[]) pictProxy.listeners.toArray(RetainListener.class);
            pictProxy.listeners.clear();
            pictProxy.pendingLoad = null;
        }

        for (i = 0; i < array.length; ++i) {
            array[i].onRetained();
        }
    }

    @Override
    public final Film getDelegatePict() {
        PictBase pictBase;
        if ((pictBase = this.target) != null) {
            return pictBase.getDelegatePict();
        }
        return null;
    }

    @Override
    public final void drawTile(BatchApi b, int x, int y, int w, int h, int offsetX, int offsetY, int ox, int oy) {
        // The tile draws at the given x and y.
        this.drawExtended(b, x, y, w, h, offsetX, offsetY, ox, oy, 0);
    }

    @Override
    public final ScaleMode getScalingType() {
        PictBase pictBase;
        if ((pictBase = this.target) != null) {
            return pictBase.getScalingType();
        }
        return null;
    }
}
