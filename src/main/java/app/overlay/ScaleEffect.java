package app.overlay;

import app.graphics.BatchApi;

/** An effect that scales a drawable object. */
public final class ScaleEffect extends DrawableWrapper {

	/** The scaling factor to be applied. */
	public float scale;
	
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
		// The scale is pushed around the child's size and popped after drawing.
		g.scaleAbout(scale, 
			child.getWidth(),
			child.getHeight()
		);
		child.draw(g);
		g.popScale();
	}
	
}
