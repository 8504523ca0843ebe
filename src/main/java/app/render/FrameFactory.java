/*
 * Holds the bounds and canvas that NodeRenderer reads, whose constructor casts
 * parser.lookup(NodeRenderer.TYPE) to this class; getType returns that same token.
 */
package app.render;

import app.geometry.Insets;
import app.geometry2.Size;
import app.pixel.Canvas;
import app.skin.Typed;
import app.ui12.MultiCallback;

public final class FrameFactory implements Typed {
	public final Canvas drawable;
	public final Insets bounds;
	
	public FrameFactory(Insets bounds, Size padding, Canvas drawable) {
		this.bounds = bounds;
		this.drawable = drawable;
	}
	
	@Override
	public final MultiCallback getType() {
		return NodeRenderer.TYPE;
	}
}
