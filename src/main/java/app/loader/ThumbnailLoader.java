package app.loader;

import app.thumbs.ThumbnailSource;

/**
 * Loads the thumbnails that a thumbnail grid shows, from the given source.
 */
public final class ThumbnailLoader {
    public final ThumbnailSource source;

    public ThumbnailLoader(ThumbnailSource source) {
        this.source = source;
    }
}
