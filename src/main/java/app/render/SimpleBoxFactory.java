/*
 * An AbstractBoxFactory whose getType returns SimpleBoxRenderer.TYPE, pairing its bounds, padding
 * and canvas with that renderer.
 */
package app.render;

import app.geometry.Insets;
import app.geometry2.Size;
import app.pixel.Canvas;
import app.ui12.MultiCallback;

public final class SimpleBoxFactory extends AbstractBoxFactory {
	public SimpleBoxFactory(Insets bounds, Size padding, Canvas drawable) {
		super(bounds, padding, drawable);
	}
	
	@Override
	public final MultiCallback getType() {
		return SimpleBoxRenderer.TYPE;
	}
}
