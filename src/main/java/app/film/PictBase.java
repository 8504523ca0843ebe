/*
 * Base for retained, drawable pictures: subclasses hold encoded bytes, and each retain path here
 * (run, load, showPopup, readTo) ends in the abstract two-argument retainWith. A subclass answers
 * retainWith by building its drawable, and pairs it with pause. Static factories turn bitmaps,
 * movies, films and raw bytes into PictImage instances, and load and loadRaw read one from an
 * Openable asynchronously into a Holder. Cropping and trimming choose a path by isPict: film data
 * is re-rendered and re-encoded in its film format, while plain bitmaps are cut and re-encoded by
 * scaling mode. The static block must assign PICT_TYPE before EMPTY_PICT, because encoding writes
 * that signature.
 */
package app.film;

import app.asset.Holder;
import app.asset.Signature2;
import app.atlas.SoundGroup;
import app.avatar2.ResultHandler;
import app.boot.ResultCallback;
import app.callback.LoadCallback;
import app.film.RetainCallback;
import app.film.RetainListener;
import app.codec3.SerialCodec;
import app.config.ConfigReport;
import app.events.Cancelable;
import app.events.ReadableTask;
import app.frames.Movie;
import app.geometry2.Point;
import app.ids.Pair;
import app.image.GifWriter;
import app.image.ImageTypes;
import app.image.PngEncoder;
import app.io.ChunkedReader;
import app.io.ForwardingByteSource;
import app.pixel.Bitmap;
import app.pixel.ByteImage;
import app.pixel.ExtendedCanvas;
import app.pixel.SubImage;
import app.scale.PriorityProvider;
import app.scale.ScaleConfig;
import app.scale.ScaleMode;
import app.vfs.Openable;
import app.vfs.VfsFile;
import app.film.Copyable;
import galvorio.VectorPath;
import media.discovery.CallbackDispatcher;

/**
 * Shared base for picts; run and readTo funnel into retainWith, using defaultHints when none
 * are given.
 */
public abstract class PictBase implements ExtendedCanvas, PriorityProvider, Copyable, ReadableTask, Cancelable, graphics.Texture
{
    /**
     * Codec whose copy backs the default copy and cloneObject; subclasses may override both.
     */
    public static final SerialCodec EMPTY_CACHE;
    /**
     * Signature that starts the pict container: encodePict writes its pattern first, and PictImage
     * matches it to pick a decode path.
     */
    public static final Signature2 PICT_TYPE;
    /**
     * Signatures recognized as pictures: PNG, the pict container, the film header, JPEG and GIF,
     * followed by the film decoder's own segments, which are appended in the static block.
     */
    public static final VectorPath supportedFormats;
    public static final PictFormat defaultFormat;
    /**
     * An empty bitmap encoded with INT_PIXELY. PictImage compares its data to these exact bytes to
     * skip decoding, so an empty bitmap stored in another format does not match here and is caught
     * later by the zero-size check.
     */
    public static final byte[] EMPTY_PICT;
    
    @Override
    public final void run() {
        // A bare run retains with the default hints and no listener, so nothing is told about
        // success or failure.
        this.retainWith(null);
    }
    
    public abstract int getBitmapHeight();
    
    public final void retainWith(final RetainCallback retainCallback) {
        this.retainWith(retainCallback, this.defaultHints());
    }

    /**
     * Retains this pict with its default hints: the callback (as one slot of a loader) gets this
     * pict once its drawable is built, or the error that stopped it.
     */
    public final void load(final app.async.Callback callback) {
        this.retainWith(new RetainCallback() {
            @Override
            public void onRetained() {
                callback.onSuccess(PictBase.this);
            }

            @Override
            public void onRetainFailed(Exception error) {
                callback.onFailure(error);
            }
        });
    }
    
    /**
     * Hands the encoded bytes of this pict to the work posted to it (as a bundle's upload), or the
     * error that stopped reading them.
     */
    public final void post(final app.async.Callback callback) {
        final byte[] data;
        try {
            data = this.getBytes();
        } catch (Exception error) {
            callback.onFailure(error);
            return;
        }
        callback.onSuccess(data);
    }

    /**
     * Retains this pict with the given hints (its default ones for null) so that it can be shown,
     * then tells the callback: done once the drawable is built, or the error that stopped it.
     */
    public final void showPopup(final app.async.Completion<?> callback, final SoundGroup hints) {
        this.retainWith(new RetainCallback() {
            @Override
            public void onRetained() {
                callback.onSuccess();
            }

            @Override
            public void onRetainFailed(Exception error) {
                callback.onError(error);
            }
        }, hints != null ? hints : this.defaultHints());
    }

    @Override
    public abstract int getPriority();

    /** A picture is released as it is paused: it lets go of what it holds. */
    @Override
    public void release() {
        pause();
    }
    
    @Override
    public abstract Bitmap getBitmap();
    
    public abstract Movie getImageData();
    
    @Override
    public abstract byte[] getBytes();
    
    public abstract void writeTo(final ResultHandler resultHandler);
    
    @Override
    public Copyable copy() {
        return (PictBase)PictBase.EMPTY_CACHE.copy(this);
    }
    
    public abstract Film getDelegatePict();
    
    /**
     * Cuts the region given by n, n2 and n3 into a new PictImage; both paths start that region at
     * row 0. For film data, the region is filled into a mask of the full film size, and the movie
     * is rendered through that mask and cut to the same region. It is then re-encoded in the
     * film's own format, and a null cut yields null. For bitmaps, the sub-region is encoded in the
     * format that matches this pict's scaling mode.
     */
    public final PictImage scaleTo(final int n, final int n2, final int n3) {
        if (this.isPict()) {
            final Film film = this.getDelegatePict();
            final ByteImage mask = Bitmap.create(film.getWidth2(), film.getHeight2());
            mask.fillRect(n, 0, n2, n3, -1);
            final Movie movie = film.parseFilm().duplicate();
            movie.renderTo(mask, (Bitmap)movie.graphic, true);
            final Movie cropped = movie.subMovie(n, 0, n2, n3).duplicateWith(false, false, false);
            final FilmFormat format = FilmFormat.fromFormat(film.getFormat());
            return fromPictData((cropped != null) ? new ParsedFilm(RetainedFilm.encode(cropped, format, null)) : null);
        }
        return fromBitmap(this.getBitmap().subRegion(n, 0, n2, n3), PictFormat.fromScaling(this.getScalingType()));
    }
    
    /**
     * Returns the trimmed content and its offset as a Pair of PictImage and Point, or null when
     * there is nothing to trim. Film data uses the movie's computed bounds, re-encoded in the
     * film's format; a bitmap uses its trimmed view, whose xOff and yOff become the offset.
     */
    public final Pair getIconAndScale() {
        Pair pair = null;
        if (this.isPict()) {
            final Film film = this.getDelegatePict();
            final Pair computeBounds = film.parseFilm().computeBounds();
            Pair trimmed;
            if (computeBounds != null) {
                final Movie movie = (Movie)computeBounds.first;
                final FilmFormat format = FilmFormat.fromFormat(film.getFormat());
                final ParsedFilm parsedFilm = (movie == null) ? null : new ParsedFilm(RetainedFilm.encode(movie, format, null));
                final Point point = (Point)computeBounds.second;
                trimmed = new Pair(parsedFilm, Point.of(point.x, point.y));
            }
            else {
                trimmed = null;
            }
            if (trimmed != null) {
                return new Pair(fromPictData((Film)trimmed.first), (Point)trimmed.second);
            }
        }
        else {
            final SubImage trimmedView = this.getBitmap().getTrimmedView();
            if (trimmedView != null) {
                pair = new Pair(fromBitmap(trimmedView, PictFormat.fromScaling(this.getScalingType())), Point.of(trimmedView.xOff, trimmedView.yOff));
            }
        }
        return pair;
    }
    
    @Override
    public final void readTo(final SoundGroup soundGroup) {
        // Unlike run, readTo passes these hints through as given, with no default applied when
        // they are null.
        this.retainWith(null, soundGroup);
    }
    
    @Override
    public Object cloneObject() {
        return (PictBase)PictBase.EMPTY_CACHE.copy(this);
    }
    
    public abstract int getImageHeight();
    
    public abstract boolean isPict();
    
    public abstract int getImageWidth();
    
    public abstract ScaleMode getScalingType();
    
    public abstract void retainWith(final RetainListener p0, final SoundGroup p1);
    
    /**
     * A null film gives null; otherwise the pict wraps the film's encoded bytes.
     */
    public static PictImage fromPictData(final Film film) {
        return (film == null) ? null : new PictImage(film.getBytes());
    }
    
    public static PictImage fromImage(final Movie movie) {
        return fromImageScaled(movie, ScaleConfig.DEFAULT_MODE);
    }
    
    /**
     * A movie that is not still is reduced to its first rendered frame and encoded as a bitmap
     * pict. A still movie, or one whose frame renders as null, is encoded as film data in the
     * format that matches the scaling. A null movie gives null.
     */
    public static PictImage fromImageScaled(final Movie movie, final ScaleMode scaling) {
        if (movie == null) {
            return null;
        }
        final ByteImage frame = movie.isStill() ? null : movie.renderFrame2(0);
        if (frame != null) {
            return fromBitmap(frame, PictFormat.fromScaling(scaling));
        }
        return fromPictData(new ParsedFilm(RetainedFilm.encode(movie, FilmFormat.fromFormat(scaling), null)));
    }
    
    public static PictImage fromBitmap(final Bitmap bitmap, final PictFormat pictFormat) {
        return (bitmap == null) ? null : new PictImage(PictDelegate.encodePict(bitmap, pictFormat));
    }
    
    /**
     * Read on each call, so picts retained at different times can get different hints as the app's
     * active task changes.
     */
    public SoundGroup defaultHints() {
        return ConfigReport.getApp().activeTask;
    }
    
    public static PictImage fromBytes(final byte[] array) {
        return (array == null) ? null : new PictImage(array);
    }
    
    /**
     * Returns the holder at once, and the loader fills it later. Only a VfsFile whose extension
     * equals png, jpg, jpeg or gif goes through the app's surface binding; every other openable,
     * including ones that are not files, is read as raw bytes.
     */
    public static Holder load(final LoadCallback loadCallback, final Openable openable) {
        final Holder holder = new Holder(null);
        if (!(openable instanceof VfsFile)) {
            loadRaw(loadCallback, openable, holder);
        }
        else {
            final String extension = ((VfsFile)openable).getExtension();
            if ("png".equals(extension) || "jpg".equals(extension) || "jpeg".equals(extension) || "gif".equals(extension)) {
                final ResultCallback resultCallback = new ResultCallback(loadCallback, openable, holder);
                ConfigReport.getApp().bindSurface(new CallbackDispatcher(resultCallback, new Holder(null), 16), openable);
            }
            else {
                loadRaw(loadCallback, openable, holder);
            }
        }
        return holder;
    }
    
    public static void loadRaw(final LoadCallback loadCallback, final Openable openable, final Holder holder) {
        // Mode 0 makes the loader build a PictImage from the bytes once the chunked stream has
        // closed.
        new app.io.DataInputReader(new ChunkedReader(openable.open())).subscribe(new PictLoader(holder, loadCallback, openable, 0));
    }
    
    static {
        EMPTY_CACHE = new SerialCodec(16);
        PICT_TYPE = Signature2.fromAscii(0, "image", "pict", "pict");
        (supportedFormats = VectorPath.fromSegments(PngEncoder.PNG_SIGNATURE, PICT_TYPE, Film.header, ImageTypes.jpegType, ImageTypes.jpgType, GifWriter.gifFormat)).segments.addAll(Film.decoder.segments);
        defaultFormat = PictFormat.INT_SMOOTH;
        // Must come after PICT_TYPE is assigned, because encodePict writes that signature into the
        // header.
        EMPTY_PICT = PictDelegate.encodePict(Bitmap.EMPTY, PictFormat.INT_PIXELY);
    }
}
