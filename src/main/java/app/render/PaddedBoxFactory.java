package app.render;

import app.layout.Insets;
import app.layout.Size;
import app.pixel.Canvas;
import app.ui12.MultiCallback;

/**
 * Matches its box data with PaddedBoxRenderer's type token.
 */
public final class PaddedBoxFactory extends AbstractBoxFactory {
	public PaddedBoxFactory(Insets bounds, Size padding, Canvas drawable) {
		super(bounds, padding, drawable);
	}
	
	@Override
	public final MultiCallback getType() {
		return PaddedBoxRenderer.TYPE;
	}
}
