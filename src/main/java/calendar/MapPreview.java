package calendar;

import app.picture.PictureView;

/**
 * The preview of a map; image shows the map's picture once it is loaded.
 */
public final class MapPreview {
	public final PictureView image = new PictureView();
}
