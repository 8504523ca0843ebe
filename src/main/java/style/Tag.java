package style;

import alignment.HAlign;
import app.font.Alignment;

/**
 * What the style of a label lets its owner set by hand (see app.widget.ValueHolder.getTag): the
 * side that the text keeps to, which overrides the style's own horizontal alignment; null keeps
 * the style's.
 */
public abstract class Tag {
	public HAlign align;

	/**
	 * The horizontal alignment to draw with: the one that align stands for, or the given one
	 * while align is null.
	 */
	public final Alignment horizontal(Alignment fallback) {
		if (this.align == null) {
			return fallback;
		}
		switch (this.align) {
		case LEFT:
			return Alignment.POPULAR;
		case CENTER:
			return Alignment.CENTRED;
		default:
			return Alignment.POPULAR_OPPOSITE;
		}
	}
}
