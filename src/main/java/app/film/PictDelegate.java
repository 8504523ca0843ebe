/*
 * Encodes bitmaps into the pict container and wraps a decoded texture as a canvas for PictImage.
 * The texture is treated as a ManagedRegion: its region size is captured once at construction and
 * answers every size query, while run and pause are forwarded to the texture.
 */
package app.film;

import app.error2.ArenaException;
import app.atlas.ManagedRegion;
import app.graphics.BatchApi;
import app.image.PngEncoder;
import app.io.ChunkedByteStream;
import app.pixel.Bitmap;
import app.pixel.CanvasBase;
import app.pixel.Rect2;
import app.scale.ScaleConfig;

public final class PictDelegate extends CanvasBase
{
    /**
     * The decoded texture; every draw and lifecycle call goes to it.
     */
    public final ScaleConfig delegateImage;
    public final int displayWidth;
    public final int displayHeight;
    
    /**
     * The PNG format returns a plain PNG stream with no container; other formats write the
     * container header, then the payload. For a 300-byte payload and a pattern length P, the array
     * is P + 306 bytes long and the length bytes are 0, 0, 1, 44. Any failure is rethrown as an
     * ArenaException.
     */
    public static byte[] encodePict(final Bitmap bitmap, final PictFormat pictFormat) {
        try {
            if (pictFormat == PictFormat.PNG) {
                return PngEncoder.encodePng(bitmap);
            }
            final byte[] encode = Bitmap.encode(bitmap, null);
            final byte[] array = new byte[PictImage.PICT_TYPE.pattern.length + 6 + encode.length];
            final ChunkedByteStream chunkedByteStream = new ChunkedByteStream(array);
            // header: signature, version, scaling mode, big-endian payload length
            chunkedByteStream.write(PictImage.PICT_TYPE.pattern, 0, PictImage.PICT_TYPE.pattern.length);
            chunkedByteStream.appendByte((byte)1);
            // Ordinal minus one stores 0 for INT_SMOOTH, 1 for INT_SMOOTH_MIPMAP and 2 for
            // INT_PIXELY, the values the PictImage constructor maps back; reordering the enum
            // changes the stored byte.
            chunkedByteStream.appendByte((byte)(pictFormat.ordinal() - 1));
            chunkedByteStream.appendByte((byte)(encode.length >>> 24));
            chunkedByteStream.appendByte((byte)(encode.length >>> 16));
            chunkedByteStream.appendByte((byte)(encode.length >>> 8));
            chunkedByteStream.appendByte((byte)encode.length);
            chunkedByteStream.write(encode, 0, encode.length);
            return array;
        }
        catch (final Exception ex) {
            throw new ArenaException(ex);
        }
    }
    
    public PictDelegate(final ScaleConfig delegateImage) {
        this.delegateImage = delegateImage;
        this.displayWidth = ((ManagedRegion)delegateImage).regionWidth;
        this.displayHeight = ((ManagedRegion)delegateImage).regionHeight;
    }
    
    @Override
    public void run() {
        ((ManagedRegion)this.delegateImage).run();
    }
    
    @Override
    public void drawExtended(final BatchApi batchApi, final int n, final int n2, final int n3, final int n4, final int n5, final int n6, final int n7, final int n8, final long n9) {
        batchApi.drawTexture(this.delegateImage, n, n2, n3, n4, n5, n6, n7, n8);
    }
    
    @Override
    public int getWidth() {
        return this.displayWidth;
    }
    
    @Override
    public int getHeightAt(final int n) {
        // Sizes at a given dimension are computed from the size captured at construction, not from
        // the texture's current state.
        return Rect2.scaleDimension(n, this.displayWidth, this.displayHeight);
    }
    
    @Override
    public int getHeight() {
        return this.displayHeight;
    }
    
    @Override
    public void pause() {
        this.delegateImage.pause();
    }
    
    @Override
    public int getWidthAt(final int n) {
        return Rect2.scaleDimensionOther(n, this.displayWidth, this.displayHeight);
    }
}
