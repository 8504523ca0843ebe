package app.overlay;

import app.graphics.BatchApi;
import app.graphics.BlendOp;

/** An additive blend effect for color manipulation. */
public final class AdditiveEffect extends DrawableWrapper {
	
	/** The color used for the additive blend. */
	public int color;

	/** {@inheritDoc} */
	@Override
	public final int getWidth() {
		return child.getWidth();
	}
	
	/** {@inheritDoc} */
	@Override
	public final int getHeight() {
		return child.getHeight();
	}
	
	/** {@inheritDoc} */
	@Override
	public final int getBaseline() {
		return child.getBaseline();
	}

	/** {@inheritDoc} */
	@Override
	public final void draw(BatchApi g) {
		// Blend mode must be reset after the tint ends so later drawables blend normally.
		g.pushBlend(BlendOp.ADD);
		g.pushColor(color);
		child.draw(g);
		g.popColor();
		g.popBlend();
	}
	
}
