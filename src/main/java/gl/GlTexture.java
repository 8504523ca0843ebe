package gl;

import app.pixel.Bitmap;
import app.scale.ScaleConfig;
import graphics.Texture;
import resources.Releasable;

/**
 * A texture held by the GL context: it is run (retained) and released like the other scaled
 * images, and keeps the bitmap it was made from until that source is cleared.
 */
public interface GlTexture extends ScaleConfig, Texture, Releasable {
    /**
     * Replaces the bitmap kept for re-uploading; null drops it once the pixels are on the GPU.
     */
    void setSource(Bitmap source);
}
