package app.images;

import app.ui10.ReleasableHolder;
import disposal.Disposer;

/**
 * Hands the textures that a screen loaded for itself over to the application, which releases
 * them when it shuts down, as app.ui10.LoadTask does with the icon strip.
 */
public final class ImageLoader {

	private ImageLoader() {
	}

	/**
	 * The set's textures stay loaded until the application is disposed; then the set releases
	 * them.
	 */
	public static void load(ReleasableHolder images) {
		Disposer.register(images);
	}
}
