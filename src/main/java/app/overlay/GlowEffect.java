package app.overlay;

import app.graphics.BatchApi;
import app.graphics.BlendOp;

/** A class for applying a glow effect to an image by wrapping another drawable. */
public final class GlowEffect extends DrawableWrapper {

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
		g.pushBlend(BlendOp.ADD);
		// The child is added at 18 percent alpha for a faint glow.
		g.pushAlpha(0.18f);
		child.draw(g);
		// popAlpha follows pushAlpha here, before the blend reset.
		g.popAlpha();
		g.popBlend();
	}
	
}
