package app.common;

import app.effects.AlignedWrapper;
import app.effects.WrappedImage;
import app.pixel.Canvas;

/**
 * Builds the icons that the editor's lists and dialogs show for an image.
 */
public final class UiHelper {

	private UiHelper() {
	}

	/** The image as a list icon, drawn at its own size in the middle of its cell. */
	public static WrappedImage wrapCanvas(Canvas image) {
		return new WrappedImage(image);
	}

	/** The image placed in the middle of whatever region it is given. */
	public static Canvas centerImage(Canvas image) {
		return new AlignedWrapper(image);
	}
}
