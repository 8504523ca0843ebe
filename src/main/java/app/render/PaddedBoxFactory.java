/*
 * An AbstractBoxFactory whose getType returns PaddedBoxRenderer.TYPE, tying its values to that
 * renderer.
 */
package app.render;

import app.geometry.Insets;
import app.geometry2.Size;
import app.pixel.Canvas;
import app.ui12.MultiCallback;

public final class PaddedBoxFactory extends AbstractBoxFactory {
	public PaddedBoxFactory(Insets bounds, Size padding, Canvas drawable) {
		super(bounds, padding, drawable);
	}
	
	@Override
	public final MultiCallback getType() {
		return PaddedBoxRenderer.TYPE;
	}
}
