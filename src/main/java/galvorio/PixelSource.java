package galvorio;

import app.pixel.Bitmap;
import app.pixel.ByteImage;

/**
 * Pixels that can be copied, drawn onto a bitmap and written out as bytes.
 */
public interface PixelSource {

    void drawOnto(Bitmap target, ByteImage source);

    void paste(Bitmap image);

    Bitmap toBitmap();

    PixelSource copy();

    byte[] toBytes();

    Object copyAsObject();
}
