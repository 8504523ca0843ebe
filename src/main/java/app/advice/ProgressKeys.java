package app.advice;

import app.ui12.MultiCallback;

/**
 * Type key that the progress bar style is registered under, as CaptionPainter.KEY is for the
 * titled border style.
 */
public final class ProgressKeys {

	public static final MultiCallback KEY = new MultiCallback(26);

	private ProgressKeys() {
	}
}
