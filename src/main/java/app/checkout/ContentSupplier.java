package app.checkout;

import app.film.PictBase;
import app.provider.ObjectSupplier;

/**
 * Supplies the page currently shown by a paged screen.
 */
public final class ContentSupplier implements ObjectSupplier {

	/**
	 * Reads the holder on every call, so it always reflects the page last set by a step action.
	 */
	public final PagedScreen screen;

	public ContentSupplier(PagedScreen screen) {

		this.screen = screen;

	}

	@Override
	public Object get() {

		// Throws ClassCastException if the holder's content is not a PictBase.
		return ((PictBase) screen.contentHolder.content);

	}

}
