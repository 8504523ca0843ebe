package app.overlay;

import app.graphics.BatchApi;
import com.badlogic.gdx.math.MathUtils;

/** A rotating effect on a drawable object. */
public final class RotatingEffect extends DrawableWrapper {

	/** The angle in degrees by which the effect is rotated. */
	public float angle;
	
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
		// The vertical 0.875 factor equals 56/64, flattening rotation to the cell aspect.
		g.scaleAboutPoint(1, 0.875f,
			child.getWidth(), child.getHeight()
		);
		// The constant converts degrees to radians.
		g.rotateAround(angle * MathUtils.degreesToRadians,
			child.getWidth(), child.getHeight()
		);
		child.draw(g);
		// Two pushes need two pops, one for the rotation and one for the scale.
		g.popRotation();
		g.popScale();
	}
	
}
