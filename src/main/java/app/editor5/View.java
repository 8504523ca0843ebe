package app.editor5;

import app.images.ImageInfo;

/**
 * What an image editor shows: the size of its document's image, or null while it shows none.
 */
public final class View {

    /** The size of the image shown; null while there is none. */
    public ImageInfo image;
}
