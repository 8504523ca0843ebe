package app.overlay;

import app.graphics.BatchApi;

/** The effect to apply a color overlay to the image. */
public final class TintEffect extends DrawableWrapper {

	/** The color to tint the image with. */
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
		// A texture amount of zero replaces texture color with the tint.
		g.setColorOp(0, 0);
		g.pushColor(color);
		child.draw(g);
		g.popColor();
		// endTint and endPass undo the setup in reverse order.
		g.restoreState();
	}
	
}
