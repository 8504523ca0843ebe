/*
 * Groups a list of Toon layers with a ComicBookConfig and drives them as one unit. create builds a
 * view with a fresh layer list and a default config: an 800 by 800 frame, looping off, smoothing
 * on and both times set from DateTime.now(). run and pause nest through nestingDepth, so layers
 * start only on the outermost run and pause only when the count returns to 0. cancel forwards to
 * the layers at most once.
 */
package balloon;

import app.asset.Signature2;

import app.codec3.SerialCodec;

import app.collect.ObjectList;

import app.editor5.EditorSession;

import app.events.Cancelable;

import app.events.Startable;

import app.film.Toon;

import app.i18n.ActiveBundle;
import app.i18n.Localizer;

import app.scale.TileSpecData;

import app.time.DateTime;

import galvorio.VectorPath;

import locale.AppLocale;

public final class ComicBookView implements Startable, Cancelable {

    public static final SerialCodec DEFAULT_CAPACITY = new SerialCodec(20);
    public static final Signature2 COMIC_BOOK_TAGS = Signature2.fromAscii(9, "comic", "book", "comic-book");
    public static final VectorPath DEFAULT_TYPE = VectorPath.fromSegments(EditorSession.CONTENT_TYPES);

    public ObjectList layers;
    public ComicBookConfig config;
    /**
     * Counts run calls not yet matched by pause; the layers react only when this count moves
     * between 0 and 1.
     */
    public int nestingDepth = 0;
    /**
     * Set by the first cancel, so any later cancel does nothing.
     */
    public boolean started = false;
    /** Layers taken over from other views (see ComicBookViewCounter). */
    public final ComicBookViewCounter counter = new ComicBookViewCounter();

    public static ComicBookView create() {
        ComicBookView view = new ComicBookView();
        view.layers = new ObjectList(16, true);
        ComicBookConfig config = new ComicBookConfig();
        config.title = null;
        TileSpecData frameSize = new TileSpecData();
        frameSize.deadline = Long.MAX_VALUE;
        frameSize.width = 800;
        frameSize.height = 800;
        frameSize.depth = 480;
        frameSize.mode = 480;
        // Twice mode times height: 2 * 480 * 800 = 768000.
        frameSize.area = 2L * frameSize.mode * frameSize.height;
        config.frameSize = frameSize;
        config.loop = false;
        config.smooth = true;
        DateTime matrixTime = DateTime.now();
        config.matrix = matrixTime;
        // A separate DateTime holding the same millis, so it starts equal to matrix but is a
        // distinct object.
        config.cachedMatrix = new DateTime(matrixTime.millis);
        view.config = config;
        return view;
    }

    @Override
    public void run() {
        // layers are only started on the outermost call
        if (this.nestingDepth == 0) {
            for (int i = 0; i < layers.size; i++) {
                ((Toon) layers.get(i)).run();
            }
        }
        // Incremented after the check, so the first run sees 0 and any nested run sees 1 or more.
        nestingDepth++;
    }

    @Override
    public void cancel() {
        if (!this.started) {
            this.started = true;
            for (int i = 0; i < layers.size; i++) {
                ((Toon) layers.get(i)).cancel();
            }
        }
    }

    @Override
    public void pause() {
        // Decrementing first means only the pause that brings the count back to 0 pauses the
        // layers; an extra pause drives it negative, and the next run then skips the layers while
        // only restoring the count to 0.
        nestingDepth--;
        if (nestingDepth == 0) {
            for (int i = 0; i < layers.size; i++) {
                ((Toon) layers.get(i)).pause();
            }
        }
    }

    public Toon getLayer(int i) {
        return (Toon) layers.get(i);
    }

    @Override
    public String toString() {
        AppLocale locale = AppLocale.getCurrent();
        // The config title is the lookup key; create leaves it null.
        String key = config.title;
        Localizer currentBundle = ActiveBundle.current;
        return currentBundle.resolve(key, locale);
    }
}
