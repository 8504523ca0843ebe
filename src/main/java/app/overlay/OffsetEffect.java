package app.overlay;

import app.graphics.BatchApi;

/** An effect that offsets the position of a drawable object. */
public final class OffsetEffect extends DrawableWrapper {

	/** The x-coordinate offset for the drawable object. */
	public int offsetX;

	/** The y-coordinate offset for the drawable object. */
	public int offsetY;
	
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
		// Every translate is matched by a popOffset after the child draws.
		g.translate(offsetX, offsetY);
		child.draw(g);
		g.popOffset();
	}
	
}
