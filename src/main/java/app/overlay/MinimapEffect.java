package app.overlay;

import app.codec.Altitude;
import app.codec.Vec3i;
import app.game.model.AutoTile;
import app.graphics.BatchApi;
import app.math.MathUtil;
import app.model5.Piece;

/** An effect that draws a drawable at a unit's position, shifted by one of its path step offsets. */
public final class MinimapEffect extends DrawableWrapper {
	
	/** The unit whose position is used. */
	public Piece unit;
	
	/** The index of the path step whose offset is applied. */
	public int rotationSteps;
	
	/** The number of rotation directions; below 2 the offset is not rotated. */
	public int rotationCount;

	/** {@inheritDoc} */
	@Override
	public final int getWidth() {
		return Vec3i.scale64(unit.placed.position.xPos);
	}
	
	/** {@inheritDoc} */
	@Override
	public final int getHeight() {
		return unit.placed.position.screenOffsetYZ();
	}
	
	/** {@inheritDoc} */
	@Override
	public final int getBaseline() {
		return unit.placed.position.yPos;
	}

	/** {@inheritDoc} */
	@Override
	public final void draw(BatchApi g) {
		// The child is shifted by its own size so its reference point sits at the position
		// translated to below.
		g.translate(-child.getWidth(), -child.getHeight());

		// Rotate the step offset by the unit's angle
		var piece = unit;
		var placement = piece.placed;
		Vec3i pos = placement.position;
		int theta = placement.angle;
		var step = piece.path.getStep(rotationSteps);
		Vec3i offset = step.offset;
		int xO;
		int yO;
		if (rotationCount >= 2) {
			// The angle is snapped to a multiple of 360/rotationCount; with 8 directions, 100
			// becomes 90.
			int deg = theta + AutoTile.stepFor(rotationCount);
			if (deg >= 360) deg -= 360;
			int v = deg * rotationCount / 360;
			deg = v * 360 / rotationCount;
			int xc = offset.xPos * 100;
			int yc = offset.yPos * 100;
			v = MathUtil.sinScaled(deg, xc) - MathUtil.cosScaled(deg, yc);
			xO = MathUtil.clampToByte(v * 0.01f);
			v = MathUtil.sinScaled(deg, offset.yPos * 100)
				+ MathUtil.cosScaled(deg, offset.xPos * 100);
			yO = MathUtil.clampToByte(v * 0.01f);
		} else {
			xO = offset.xPos;
			yO = offset.yPos;
		}

		// Convert the offset to screen space
		int zO = offset.zPos;
		var alt = Altitude.SUB;
		final int sf = Vec3i.scaleFactor;
		// zM and zShift convert height using the 56 pixel cell height and the Vec3i scale factor.
		int zM = -(zO * 56) / sf;
		int zShift = -(sf * zM) / 56;
		int xM = Vec3i.scale64(xO);
		int yM = Vec3i.screenOffset(yO, zShift);
		// The shift by 10 rescales screen pixels back to position units per 64 or 56 pixel cell.
		xM = (xM << 10) / 64;
		yM = ((yM - zM) << 10) / 56;

		// Move to the unit's position plus the offset
		int x = pos.xPos + xM;
		int y = pos.yPos + yM;
		int z = pos.zPos + zShift;
		int X = Vec3i.scale64(x);
		int Y = Vec3i.screenOffset(y, z);
		g.translate(X, Y);
		child.draw(g);
		// Two pops balance the two translates in this method.
		g.popOffset();
		g.popOffset();
	}
	
}
