/*
 * Holds the bounds, padding and canvas that AbstractBoxRenderer copies when it is built; each
 * subclass supplies getType to name its renderer.
 */
package app.render;

import app.geometry.Insets;
import app.geometry2.Size;
import app.pixel.Canvas;
import app.skin.Typed;

public abstract class AbstractBoxFactory implements Typed {
	public final Canvas drawable;
	public final Insets bounds;
	public final Size padding;
	
	public AbstractBoxFactory(Insets bounds, Size padding, Canvas drawable) {
		this.bounds = bounds;
		this.padding = padding;
		this.drawable = drawable;
	}
}
