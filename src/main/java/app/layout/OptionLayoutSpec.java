/*
 * An immutable bundle of the two transitions, the panel view, the insets and the minimum and
 * maximum size, which AbstractOptionLayout copies field by field. Subclasses add their own
 * settings and supply the Typed key.
 */
package app.layout;

import app.skin.Typed;
import app.geometry.Insets;
import app.geometry2.Size;
import app.pixel.Canvas;
import timeline.Timeline;

public abstract class OptionLayoutSpec implements Typed {

	public final Timeline leftSide;
	public final Timeline rightSide;
	public final Canvas view;
	public final Insets insets;
	public final Size minimumBounds;
	public final Size maximumBounds;

	public OptionLayoutSpec(final Timeline leftSide, final Timeline rightSide, final Canvas view, final Insets insets, final Size minimumBounds, final Size maximumBounds) {
		super();
		this.leftSide = leftSide;
		this.rightSide = rightSide;
		this.view = view;
		this.insets = insets;
		this.minimumBounds = minimumBounds;
		this.maximumBounds = maximumBounds;
	}

}
