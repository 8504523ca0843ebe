/*
 * A canvas session that combines three parts: a movie view, an optional page overlay used for
 * comics, and an optional sound filter with a start offset and alpha. run and pause are
 * reference-counted through openCount. While the session is open, each setter pauses the part it
 * replaces and starts the new one. Each load method resets the whole state for one content type
 * and stamps transform with the current time. createRecord, createMovieData and createImageData
 * encode the state back into clips, films or images.
 */
package app.editor5;

import app.account.ValueSerializer;
import app.asset.Signature2;
import app.collect.ObjectList;
import galvorio.VectorPath;
import app.events.Producer;
import app.film.Clip;
import app.film.FilmFormat;
import app.film.Toon;
import app.film.ParsedFilm;
import app.film.PictBase;
import app.film.PictImage;
import app.film.RetainedFilm;
import app.film.Sound2;
import app.frames.Movie;
import app.graphics.BatchApi;
import app.math.MathUtil;
import app.pixel.CanvasBase;
import app.scale.PriorityProvider;
import app.scale.ScaleConfig;
import app.scale.ScaleMode;
import app.time.DateTime;
import balloon.PageSequence;

public class EditorSession extends CanvasBase implements PriorityProvider, Producer {
    /**
     * Copier that produce uses to duplicate a session.
     */
    public static final ValueSerializer POOL = new ValueSerializer(13);
    public static final Signature2 CONTENT_TYPES = Signature2.fromAscii(9, "canvas", "work", "work-of-art");
    public static final VectorPath CONTENT_TYPE_KEY = VectorPath.fromSegments(EditorSession.CONTENT_TYPES);
    /**
     * Timestamp set by create and by every load method. transformCopy holds its own DateTime with
     * the same millis, so changing one object does not change the other.
     */
    public DateTime transform;
    public DateTime transformCopy;
    public ContentType type;
    public PageSequence overlay;
    public Movie view;
    public ScaleMode renderMode;
    public Sound2 filter;
    /**
     * Filter start offset, never negative because of setOffset.
     */
    public int offset;
    /**
     * Kept between 0 and 100 by setAlpha, and reset to 100 when the filter is cleared.
     */
    public int alpha;
    public boolean enabled;
    /**
     * When set, the view is started at PIXELY scale instead of renderMode.
     */
    public boolean pixelMode = false;
    /** Set on the state that a file was opened into, which becomes the saved head of its history. */
    public boolean loaded;
    // Nesting depth of run(); parts are started on the first run() and paused on the last pause().
    public int openCount = 0;

    /**
     * Returns a Timeline instance with no parts, alpha 100, enabled, and both timestamps set to
     * now.
     */
    public static EditorSession create() {
        EditorSession field = new Timeline();
        field.type = null;
        field.overlay = null;
        field.view = null;
        field.renderMode = null;
        field.filter = null;
        field.offset = 0;
        field.alpha = 100;
        field.enabled = true;
        DateTime now = field.transform = DateTime.now();
        field.transformCopy = new DateTime(now.millis);
        return field;
    }

    public final void setOverlay(PageSequence newOverlay) {
        PageSequence current = this.overlay;
        if (newOverlay != current) {
            // Parts are only paused or started while the session is open, that is, when openCount
            // is above 0.
            if (this.openCount > 0 && current != null) {
                current.pause();
            }
            this.overlay = newOverlay;
            if (this.openCount > 0 && newOverlay != null) {
                newOverlay.run();
            }
        }
    }

    @Override
    public final void run() {
        // Only the outermost run starts the parts. For example, run then run gives openCount 2,
        // and one pause leaves the parts running.
        if (this.openCount == 0) {
            if (this.overlay != null) {
                this.overlay.run();
            }
            if (this.view != null) {
                ScaleMode movieScale;
                if (this.pixelMode) {
                    movieScale = ScaleMode.PIXELY;
                } else {
                    movieScale = this.renderMode;
                }
                // The view is started at PIXELY scale in pixel mode, and at renderMode otherwise.
                this.view.beginLayer(movieScale, null);
            }
            if (this.filter != null) {
                this.filter.run();
            }
        }
        this.openCount++;
    }

    @Override
    public final void drawExtended(BatchApi batchApi, int sw, int sh, int dw, int dh, int mx, int my, int mw, int mh, long argb) {
        if (this.view != null) {
            this.view.drawExtended(batchApi, sw, sh, dw, dh, mx, my, mw, mh, argb);
        }
        if (this.overlay != null) {
            this.overlay.drawExtended(batchApi, sw, sh, dw, dh, mx, my, mw, mh, argb);
        }
    }

    @Override
    public final void pause() {
        // Parts are paused only when the count returns to 0.
        this.openCount--;
        if (this.openCount == 0) {
            if (this.overlay != null) {
                this.overlay.pause();
            }
            if (this.view != null) {
                this.view.pause();
            }
            if (this.filter != null) {
                this.filter.pause();
            }
        }
    }

    @Override
    public final int getPriority() {
        // Priority is the view's frame count, or 0 with no view.
        return this.view != null ? this.view.getFrameCount() : 0;
    }

    @Override
    public final int getWidthAt(int i) {
        if (this.view != null) {
            return this.view.getWidthAt(i);
        }
        // Size queries prefer the view and fall back to the overlay, then to 0.
        return this.overlay != null ? this.overlay.getWidthAt(i) : 0;
    }

    @Override
    public final int getHeight() {
        if (this.view != null) {
            return this.view.height;
        }
        // Without a view, the height reported is the overlay's pageCount.
        return this.overlay != null ? this.overlay.pageCount : 0;
    }

    @Override
    public final Object produce() {
        // The copy is made through POOL, and pixel mode is then set explicitly on it.
        EditorSession field = (EditorSession) POOL.copy(this);
        if (this.pixelMode) {
            field.pixelMode = true;
        }
        return field;
    }

    @Override
    public final int getHeightAt(int i) {
        if (this.view != null) {
            return this.view.getHeightAt(i);
        }
        return this.overlay != null ? this.overlay.getHeightAt(i) : 0;
    }

    @Override
    public final int getWidth() {
        if (this.view != null) {
            return this.view.width;
        }
        return this.overlay != null ? this.overlay.pageWidth : 0;
    }

    /**
     * A filter rules out MOVIE and IMAGE, and a still view rules out IMAGE. An overlay that has
     * pages allows only COMIC. For example, an overlay with 3 pages and MOVIE requested returns
     * false.
     */
    public final boolean canSetType(ContentType newType) {
        if (this.filter != null && (newType == ContentType.MOVIE || newType == ContentType.IMAGE)) {
            return false;
        }
        if (this.view != null && this.view.isStill() && newType == ContentType.IMAGE) {
            return false;
        }
        return this.overlay == null || this.overlay.pages.size <= 0 || newType == ContentType.COMIC;
    }

    /**
     * Verbatim records wrap a film of the view itself. Otherwise the image data is used, and a
     * disabled session drops the filter with offset 0 and alpha 0.
     */
    public final Clip createRecord(boolean verbatim) {
        if (verbatim) {
            return Clip.create(PictBase.fromPictData(this.createMovieData(verbatim)), this.filter, this.offset, (byte) this.alpha);
        }
        return this.enabled
                ? Clip.create(createImageData(verbatim), this.filter, this.offset, (byte) this.alpha)
                : Clip.create(createImageData(verbatim), null, 0, (byte) 0);
    }

    public final ParsedFilm createMovieData(final boolean verbatim) {
        Movie output;
        if (verbatim) {
            // Verbatim encoding uses the live view. Otherwise a duplicate is encoded, so the view
            // itself is left untouched.
            output = this.view;
        } else {
            // With no view there is nothing to duplicate, and the null check below returns null.
            output = this.view != null ? this.view.duplicateWith(false, false, false) : null;
        }
        ScaleMode mode = this.renderMode;
        FilmFormat format = FilmFormat.fromFormat(mode);
        if (output == null) {
            return null;
        }
        // The film is encoded in the format that matches renderMode.
        return new ParsedFilm(RetainedFilm.encode(output, format, null));
    }

    public final PictImage createImageData(final boolean verbatim) {
        // Image and movie types become a scaled image, and every other type becomes a picture
        // built from the encoded film.
        return (this.type == ContentType.IMAGE || this.type == ContentType.MOVIE)
                ? PictBase.fromImageScaled(
                        verbatim ? this.view : this.view.duplicateWith(false, false, false), this.renderMode)
                : PictBase.fromPictData(this.createMovieData(verbatim));
    }

    /**
     * The setters are used so that, while this session is open, replaced parts are paused and new
     * ones started. Timestamps are copied by millis, not by sharing DateTime objects.
     */
    public final void copyFrom(final EditorSession other) {
        this.setOverlay(other.overlay);
        this.setView(other.view, other.renderMode);
        this.setFilter(other.filter);
        this.setOffset(other.offset);
        this.setAlpha(other.alpha);
        this.enabled = other.enabled;
        this.transform.millis = other.transform.millis;
        this.transformCopy.millis = other.transformCopy.millis;
        this.type = other.type;
    }

    public final void setFilter(Sound2 newFilter) {
        Sound2 current = this.filter;
        if (newFilter != current) {
            if (this.openCount > 0 && current != null) {
                current.pause();
            }
            this.filter = newFilter;
            // Clearing the filter also resets offset to 0 and alpha to 100.
            if (newFilter == null) {
                this.offset = 0;

                this.alpha = 100;
            }
            if (this.openCount > 0 && newFilter != null) {
                newFilter.run();
            }
        }
    }

    public final void setOffset(int i) {
        // Negative input becomes 0, for example -5 becomes 0.
        this.offset = i <= 0 ? 0 : i;
    }

    public final void setAlpha(int i) {
        // For example, 150 is stored as 100 and -3 as 0.
        this.alpha = MathUtil.clamp(i, 0, 100);
    }

    public final void setView(Movie newView, ScaleMode newScaleMode) {
        Movie current = this.view;
        // Nothing happens unless the view or the scale mode actually changes.
        if (newView != current || newScaleMode != this.renderMode) {
            if (this.openCount > 0 && current != null) {
                current.pause();
            }
            // A null mode keeps the current renderMode, and falls back to ScaleConfig.DEFAULT_MODE
            // when none is set.
            if (newScaleMode == null) {
                newScaleMode = this.renderMode;
            }
            if (newScaleMode == null) {
                newScaleMode = ScaleConfig.DEFAULT_MODE;
            }
            this.view = newView;
            if (newView != null) {
                // Layers are initialised before the view can be started below.
                newView.initLayers();
            }
            this.renderMode = newScaleMode;
            if (this.openCount > 0 && this.view != null) {
                ScaleMode movieScale;
                if (this.pixelMode) {
                    movieScale = ScaleMode.PIXELY;
                } else {
                    movieScale = newScaleMode;
                }
                this.view.beginLayer(movieScale, null);
            }
        }
    }

    public final void setType(ContentType output) {
        if (output != this.type && this.canSetType(output)) {
            if (output == ContentType.COMIC) {
                // The new overlay is sized from the current view, or from the old overlay when
                // there is no view. For example, a view 640 wide and 480 high gives pageWidth 640
                // and pageCount 480.
                final int pageWidth = this.getWidth();
                final int pageCount = this.getHeight();
                PageSequence overlay = new PageSequence();
                overlay.pageWidth = pageWidth;
                overlay.pageCount = pageCount;
                overlay.pages = new ObjectList(8, true);
                this.setOverlay(overlay);
            } else {
                this.setOverlay(null);
            }
            // Checked before type is updated, so the step size of 100 is applied when leaving
            // IMAGE.
            if (this.type == ContentType.IMAGE) {
                this.view.layerMetadata.setStepSize(100);
            }
            this.type = output;
        }
    }

    /**
     * Each load method applies the same steps in the same order: overlay, view with its scale,
     * filter, offset, alpha, enabled, then both timestamps set to now and the type.
     */
    public final void loadMovieClip(final Clip clip) {
        this.setOverlay(null);
        this.setView(clip.film.getImageData(), clip.film.getScalingType());
        this.setFilter(clip.audio);
        this.setOffset(clip.startTime);
        this.setAlpha(clip.volume);
        this.enabled = true;
        this.transform.setToCurrent();
        this.transformCopy.millis = this.transform.millis;
        this.type = ContentType.MOVIE_CLIP;
    }

    public final void loadMovie(final ParsedFilm parsedFilm) {
        this.setOverlay(null);
        this.setView(parsedFilm.parseFilm(), parsedFilm.format);
        this.setFilter(null);
        this.setOffset(0);
        this.setAlpha(100);
        this.enabled = true;
        this.transform.setToCurrent();
        this.transformCopy.millis = this.transform.millis;
        this.type = ContentType.MOVIE;
    }

    public final void loadImage(PictImage pict) {
        this.setOverlay(null);
        this.setView(pict.getImageData(), pict.scaling);
        this.setFilter(null);
        this.setOffset(0);
        this.setAlpha(100);
        this.enabled = true;
        this.transform.setToCurrent();
        this.transformCopy.millis = this.transform.millis;
        this.type = ContentType.IMAGE;
    }

    public final void loadComic(Toon entry) {
        // Only comics keep an overlay, taken from the entry. The picture supplies the view and the
        // filter settings.
        this.setOverlay(entry.music);
        this.setView(entry.picture.film.getImageData(), entry.picture.film.getScalingType());
        this.setFilter(entry.picture.audio);
        this.setOffset(entry.picture.startTime);
        this.setAlpha(entry.picture.volume);
        this.enabled = true;
        this.transform.setToCurrent();
        this.transformCopy.millis = this.transform.millis;
        this.type = ContentType.COMIC;
    }
}
