package app.advice;

import app.callback5.PairPredicate;
import app.ui12.MultiCallback;

/**
 * Type keys used for style lookups.
 */
public abstract class FontKeys implements PairPredicate {

	/**
	 * Both keys are built with the same argument, 26, as CaptionPainter.KEY.
	 */
	public static final MultiCallback fontKey = new MultiCallback(26),

	colorKey = new MultiCallback(26);
}
