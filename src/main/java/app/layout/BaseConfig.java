package app.layout;

import app.pixel.Canvas;
import app.skin.Typed;
import app.geometry.Insets;
import app.geometry2.Size;
import timeline.Timeline;

/**
 * Shared configuration read by {@link BaseRenderer}: layout timelines,
 * fonts, default margin and size bounds.
 */
public abstract class BaseConfig implements Typed {

	/** Layout timeline for the bounds of this element. */
	public final Timeline bounds;

	/** Layout timeline for the padding of this element. */
	public final Timeline padding;

	/** Primary font of this element. */
	public final Canvas font;

	/** Default margin. */
	public final Insets margin;

	/** Minimum width and height. */
	public final Size minSize;

	/** Maximum width and height. */
	public final Size maxSize;

	/** Font for text sub-elements. */
	public final Canvas textFont;

	/**
	 * Creates a complete BaseConfig.
	 *
	 * @param bounds   the element's bounds layout timeline
	 * @param padding  the element's padding layout timeline
	 * @param font     the primary font for this element
	 * @param margin   the default margin around this element
	 * @param minSize  the minimum dimensions
	 * @param maxSize  the maximum dimensions
	 * @param textFont the font for text sub-elements
	 */
	public BaseConfig(Timeline bounds, Timeline padding, Canvas font,
							  Insets margin, Size minSize, Size maxSize, Canvas textFont) {
		// All values are stored as given; nothing is checked for null here.
		this.bounds = bounds;
		this.padding = padding;
		this.font = font;
		this.margin = margin;
		this.minSize = minSize;
		this.maxSize = maxSize;
		this.textFont = textFont;
	}

}
