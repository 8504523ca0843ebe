/*
 * Concrete pict holding encoded bytes in one of three forms: the pict container, film data, or a
 * plain image file such as PNG. The constructor reads the scaling mode from the bytes. retainWith
 * and pause reference-count a drawable delegate that createDelegate builds from those bytes, and
 * the cached width, height and usesDrawableDelegate track that delegate. Drawing goes through
 * drawExtended to the delegate, and the size getters return zero until a retain has set one.
 * setPicture replaces the bytes and, while the pict is retained, rebuilds the delegate with the
 * hints it last used.
 */
package app.film;

import app.error2.ArenaException;
import app.atlas.SoundGroup;
import app.avatar2.ResultHandler;
import app.film.RetainListener;
import app.config.ConfigReport;
import app.crash.Diagnostics;
import app.effects.Box;
import app.effects.EmptyNode;
import app.effects.SolidRect;
import app.error.ConfigError;
import app.error.IoError;
import app.frames.Movie;
import app.graphics.Batch;
import app.graphics.BatchApi;
import app.image.PngEncoder;
import app.io.ByteArrayReader;
import app.pixel.Bitmap;
import app.pixel.ByteImage;
import app.pixel.Canvas;
import app.pixel.ExtendedCanvas;
import app.pixel.Rect2;
import app.scale.ScaleConfig;
import app.scale.ScaleMode;
import app.util.ArrayUtils;
import app.film.Copyable;

public final class PictImage extends PictBase
{
    public static final PictImage EMPTY;
    /**
     * Hints of the current delegate, kept so setPicture can rebuild with them; cleared on the last
     * pause.
     */
    public SoundGroup renderHints;
    /**
     * Number of retains not yet matched by a pause; the delegate is built when this leaves zero
     * and dropped when it returns to zero.
     */
    public int retainCount;
    /**
     * The encoded bytes. copy and cloneObject pass this same array to the new pict, and cancel
     * sets it to null.
     */
    public byte[] data;
    public final ScaleMode scaling;
    public Canvas delegate;
    public int width;
    public int height;
    /**
     * True when the delegate takes the full draw with a source rectangle; otherwise only the
     * destination rectangle and the time are passed on.
     */
    public boolean usesDrawableDelegate;
    
    public PictImage(final byte[] data) {
        this.retainCount = 0;
        this.data = data;
        ScaleMode scale;
        // A container needs more than pattern length plus two bytes to hold the scaling byte. A
        // shorter one, like any data that is not a container, falls through to film detection when
        // the film header matches, and to SMOOTH otherwise.
        if (PictImage.PICT_TYPE.matches(data)) {
            if (data.length > PictImage.PICT_TYPE.pattern.length + 2) {
                // the byte after the version holds the scaling mode
                switch (data[PictImage.PICT_TYPE.pattern.length + 1] & 0xF) {
                    // encodePict stores 1 for INT_SMOOTH_MIPMAP and 2 for INT_PIXELY; INT_SMOOTH
                    // stores 0, which lands in the default.
                    case 1: {
                        scale = ScaleMode.SMOOTH_MIPMAP;
                        break;
                    }
                    case 2: {
                        scale = ScaleMode.PIXELY;
                        break;
                    }
                    default: {
                        scale = ScaleMode.SMOOTH;
                        break;
                    }
                }
            }
            else if (Film.header.matches(data)) {
                scale = ParsedFilm.detectFormat(data);
            }
            else {
                scale = ScaleMode.SMOOTH;
            }
        }
        else if (Film.header.matches(data)) {
            scale = ParsedFilm.detectFormat(data);
        }
        else {
            scale = ScaleMode.SMOOTH;
        }
        this.scaling = scale;
        this.delegate = null;
        this.width = 0;
        this.height = 0;
        this.usesDrawableDelegate = false;
    }
    
    /**
     * Reverses encodePict. It skips the signature, requires version 1 in the low four bits, skips
     * the scaling byte, reads the four-byte big-endian length and decompresses that many bytes.
     * Failures surface as an ArenaException.
     */
    public final ByteImage decodePictData() {
        try {
            final ByteArrayReader byteArrayReader = new ByteArrayReader(this.data);
            byteArrayReader.skip(PictImage.PICT_TYPE.pattern.length);
            final int version = byteArrayReader.read() & 0xF;
            if (version != 1) {
                throw new ArenaException(new IoError("Unknown pict version: " + version, null));
            }
            byteArrayReader.skip(1);
            return Bitmap.decompress(byteArrayReader.bytesAt((0xFF & byteArrayReader.read()) << 24 | (0xFF & byteArrayReader.read()) << 16 | (0xFF & byteArrayReader.read()) << 8 | (0xFF & byteArrayReader.read())));
        }
        catch (final Exception ex) {
            throw new ArenaException(new IoError(ex, "Error reading pict data.", null));
        }
    }
    
    @Override
    public void pause() {
        // Releases only on the last matching pause; a pause with no prior retain drops the count
        // below zero. A delegate left null by a failed retain is skipped.
        if (--this.retainCount == 0) {
            if (this.delegate != null) {
                this.delegate.pause();
            }
            this.delegate = null;
            this.width = 0;
            this.height = 0;
            this.usesDrawableDelegate = false;
            this.renderHints = null;
        }
    }
    
    @Override
    public int getPriority() {
        int priority;
        // A retained film delegate already holds a parsed film. Otherwise film data is parsed just
        // to read its priority, and picts that are not films have priority 0.
        if (this.delegate instanceof PictDrawable) {
            priority = ((PictDrawable)this.delegate).picture.getPriority();
        }
        else if (this.isPict()) {
            priority = Film.create(this.data).getPriority();
        }
        else {
            priority = 0;
        }
        return priority;
    }
    
    @Override
    public void drawRegion(final BatchApi batchApi, final int n, final int n2, final int n3, final int n4) {
        // Draws the whole picture into the given destination rectangle, using the cached size as
        // the source.
        this.drawExtended(batchApi, n, n2, n3, n4, 0, 0, this.width, this.height, 0L);
    }
    
    @Override
    public void drawRegionTimed(final BatchApi batchApi, final int n, final int n2, final int n3, final int n4, final long n5) {
        this.drawExtended(batchApi, n, n2, n3, n4, 0, 0, this.width, this.height, n5);
    }
    
    @Override
    public void setPicture(final Bitmap bitmap) {
        // Film data keeps its film wrapper and swaps only the picture. Other data is re-encoded in
        // the format that matches this pict's scaling, which is never PNG, so PNG bytes become a
        // pict container after this call.
        if (this.isPict()) {
            final ParsedFilm film = Film.create(this.data);
            film.setPicture(bitmap);
            this.data = film.data;
        }
        else {
            this.data = PictDelegate.encodePict(bitmap, PictFormat.fromScaling(this.scaling));
        }
        // While retained, the old delegate is released and a new one is built from the new bytes
        // with the same hints. retainCount is unchanged, and no listener is notified.
        if (this.retainCount > 0) {
            final SoundGroup renderHints = this.renderHints;
            this.delegate.pause();
            this.delegate = null;
            this.width = 0;
            this.height = 0;
            this.usesDrawableDelegate = false;
            this.renderHints = null;
            this.createDelegate(null, renderHints);
        }
    }
    
    @Override
    public void retainWith(final RetainListener retainListener, final SoundGroup soundGroup) {
        // Only the first retain builds the delegate; later ones report success at once without
        // rebuilding. The count rises in both cases, so every retain must be paired with a pause.
        if (this.retainCount == 0) {
            this.createDelegate(retainListener, soundGroup);
        }
        else if (retainListener != null) {
            retainListener.onRetained();
        }
        ++this.retainCount;
    }
    
    /**
     * Chooses the delegate from the bytes, in this order. The exact EMPTY_PICT bytes, or a decoded
     * container of size 0 by 0, give EmptyNode. Other containers become a texture, film data is
     * retained and wrapped in a PictDrawable, and anything else goes to the byte texture decoder
     * as an image file. Afterwards the size and the delegate kind are cached from whatever
     * delegate is set.
     */
    public final void createDelegate(final RetainListener retainListener, final SoundGroup renderHints) {
        try {
            if (ArrayUtils.bytesEqual(this.data, PictBase.EMPTY_PICT)) {
                this.delegate = EmptyNode.INSTANCE;
            }
            else if (PictBase.PICT_TYPE.matches(this.data)) {
                final ByteImage decodePictData = this.decodePictData();
                if (decodePictData.width == 0 && decodePictData.height == 0) {
                    this.delegate = EmptyNode.INSTANCE;
                }
                else {
                    this.delegate = new PictDelegate(ConfigReport.getApp().createTextureDecoder(decodePictData, this.scaling.resolveForPlatform(), renderHints, true));
                }
            }
            else if (this.isPict()) {
                final ParsedFilm parsedFilm = Film.create(this.data);
                // The film is retained here and is released through PictDrawable.pause when the
                // last pause drops this delegate.
                parsedFilm.retain(null, renderHints);
                this.delegate = new PictDrawable(parsedFilm);
            }
            else {
                // Byte 24 of a PNG file is the IHDR bit depth: 8 signature bytes come first, then
                // the length, type, width and height fields of four bytes each. A depth other than
                // 8 is only logged, and decoding goes on.
                if (this.data != null && PngEncoder.PNG_SIGNATURE.matches(this.data) && (this.data == null || this.data[24] != 8)) {
                    Diagnostics.logErrorException("PNG Format Error (not working on all platforms).", new ConfigError("PNG Image is not encoded /w 8 bits per channel but: " + this.data[24] + '.', null));
                }
                this.delegate = new PictDelegate(ConfigReport.getApp().createByteTextureDecoder(this.data, this.scaling.resolveForPlatform(), renderHints, true));
            }
            if (retainListener != null) {
                retainListener.onRetained();
            }
        }
        catch (final Exception ex) {
            // With a listener, the failure goes to that listener and the delegate is left as it
            // was. Without one, an error image stands in so that something is drawn, and a solid
            // rectangle stands in if even that image fails.
            Diagnostics.logSevere("Error retaining pict.", ex);
            if (retainListener != null) {
                retainListener.onRetainFailed(ex);
            }
            else {
                try {
                    final ByteImage errorImage = Rect2.createErrorImage("ERR/Pict Retain", ex);
                    this.delegate = new Box(ConfigReport.getApp().createTextureDecoder(errorImage, ScaleConfig.DEFAULT_MODE, renderHints, true));
                }
                catch (final Exception ex2) {
                    Diagnostics.logSevere("Error creating ERR-pict.", ex2);
                    this.delegate = new SolidRect(-65536);
                }
            }
        }
        // Width and height are cached once here; with no delegate set they become 0.
        this.width = ((this.delegate != null) ? this.delegate.getWidth() : 0);
        this.height = ((this.delegate != null) ? this.delegate.getHeight() : 0);
        this.usesDrawableDelegate = (this.delegate instanceof ExtendedCanvas);
        this.renderHints = renderHints;
    }
    
    @Override
    public void drawPixmapAt(final Batch batch, final int n, final int n2) {
        this.drawExtended(batch, n, n2, this.width, this.height, 0, 0, this.width, this.height, 0L);
    }
    
    @Override
    public void drawTimed(final BatchApi batchApi, final long n) {
        this.drawExtended(batchApi, 0, 0, this.width, this.height, 0, 0, this.width, this.height, n);
    }
    
    @Override
    public void drawTimedAt(final BatchApi batchApi, final int n, final int n2, final long n3) {
        this.drawExtended(batchApi, n, n2, this.width, this.height, 0, 0, this.width, this.height, n3);
    }
    
    @Override
    public void drawTile(final BatchApi batchApi, final int n, final int n2, final int n3, final int n4, final int n5, final int n6, final int n7, final int n8) {
        // The tile draws at the given x and y.
        this.drawExtended(batchApi, n, n2, n3, n4, n5, n6, n7, n8, 0L);
    }
    
    @Override
    public void drawExtended(final BatchApi batchApi, final int n, final int n2, final int n3, final int n4, final int n5, final int n6, final int n7, final int n8, final long n9) {
        // Before any retain, or after the last pause, drawing does nothing.
        if (this.delegate != null) {
            // A delegate that is not an ExtendedCanvas gets only the destination rectangle and the
            // time, so the source rectangle n5 to n8 is ignored for it.
            if (this.usesDrawableDelegate) {
                ((ExtendedCanvas)this.delegate).drawExtended(batchApi, n, n2, n3, n4, n5, n6, n7, n8, n9);
            }
            else {
                this.delegate.drawRegionTimed(batchApi, n, n2, n3, n4, n9);
            }
        }
    }
    
    @Override
    public boolean isPict() {
        // Film data is recognized by the film decoder's signatures, not by the pict container
        // signature.
        return Film.decoder.hasMatch(this.data);
    }
    
    @Override
    public int getImageHeight() {
        // A retained pict answers from its delegate; otherwise the bytes are decoded again on each
        // call.
        return (this.delegate != null) ? this.delegate.getHeight() : ((this.isPict() ? Film.create(this.data).parseFilm().height : this.getBitmap().getHeight5()));
    }
    
    @Override
    public Film getDelegatePict() {
        return Film.create(this.data);
    }
    
    @Override
    public Bitmap getBitmap() {
        // Three decode paths: film data through the film, the container through decodePictData,
        // and anything else through the app's byte loader. Each call decodes again.
        return this.isPict() ? Film.create(this.data).getBitmap() : (PictImage.PICT_TYPE.matches(this.data) ? this.decodePictData() : ConfigReport.loadBytes(this.data));
    }
    
    @Override
    public Copyable copy() {
        // The copy gets this same byte array but starts unretained, with its own count.
        return new PictImage(this.getBytes());
    }
    
    @Override
    public Object cloneObject() {
        return new PictImage(this.getBytes());
    }
    
    @Override
    public int getImageWidth() {
        return (this.delegate != null) ? this.delegate.getWidth() : ((this.isPict() ? Film.create(this.data).parseFilm().width : this.getBitmap().getWidth5()));
    }
    
    @Override
    public int getBitmapHeight() {
        return this.isPict() ? ((Bitmap)Film.create(this.data).parseFilm().graphic).getHeight5() : this.getBitmap().getHeight5();
    }
    
    @Override
    public int getHeight() {
        return this.height;
    }
    
    @Override
    public int getWidth() {
        return this.width;
    }
    
    @Override
    public int getHeightAt(final int n) {
        return (this.delegate != null) ? this.delegate.getHeightAt(n) : 0;
    }
    
    @Override
    public int getWidthAt(final int n) {
        return (this.delegate != null) ? this.delegate.getWidthAt(n) : 0;
    }
    
    @Override
    public Movie getImageData() {
        if (this.isPict()) {
            return Film.create(this.data).parseFilm();
        }
        final Bitmap bitmap = this.getBitmap();
        // A plain bitmap becomes a single-layer movie built from its layer 0, with no layer
        // metadata and a nesting depth of 0.
        final Movie movie = new Movie(bitmap, bitmap.getLayer(0));
        movie.layerMetadata = null;
        movie.nestingDepth = 0;
        return movie;
    }
    
    @Override
    public byte[] getBytes() {
        return this.data;
    }
    
    @Override
    public void writeTo(final ResultHandler resultHandler) {
        resultHandler.onSuccess(this.data);
    }
    
    @Override
    public ScaleMode getScalingType() {
        return this.scaling;
    }
    
    @Override
    public void cancel() {
        // EMPTY is shared, so its bytes are never cleared.
        if (this != PictImage.EMPTY) {
            this.data = null;
        }
    }
    
    @Override
    public void paintOn(final Bitmap bitmap, final ByteImage byteImage) {
        // Film data paints itself; other picts hand byteImage to drawMin at offset 0, 0.
        if (this.isPict()) {
            Film.create(this.data).paintOn(bitmap, byteImage);
        }
        else {
            bitmap.drawMin(byteImage, 0, 0);
        }
    }
    
    static {
        // EMPTY_PICT is already set here, because PictBase, as the superclass, is initialized
        // first.
        EMPTY = new PictImage(PictBase.EMPTY_PICT);
    }
}
