package app.thumbs;

/**
 * Where a thumbnail grid's loader takes its thumbnails from.
 */
public interface ThumbnailSource {
}
