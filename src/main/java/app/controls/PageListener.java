package app.controls;

import app.images.ImageInfo;
import app.pages.Page;

/**
 * Told when a page of a comic strip has been made from a drawing, with the drawing's image info; a
 * null page means that no page was made.
 */
public interface PageListener {
	void onPageCreated(Page page, ImageInfo info);
}
