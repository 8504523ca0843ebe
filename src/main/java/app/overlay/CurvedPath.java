/*
 * Draws a line between two world points by stretching a sprite along it, either as one straight
 * piece or as a chain of segments bent into an arc by a z offset. The getters return the screen
 * midpoint of the two ends and the midpoint of their y positions. All drawing is wrapped in a
 * colour pushed from depth.
 */
package app.overlay;

import app.codec.Altitude;
import app.codec.Vec3i;
import app.graphics.BatchApi;
import app.math.MathUtil;
import game.sfx.GfxBase;

public final class CurvedPath extends Drawable {
	public final Vec3i start;
	public final Vec3i end;
	public GfxBase segmentSprite;
	public int depth;
	public boolean curved;
	public long time;

	public CurvedPath() {
		// Both ends start at Integer.MIN_VALUE on every axis.
		start = Vec3i.of(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE);
		end = Vec3i.of(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE);
	}

	@Override
	public int getWidth() {
		// Shifting the sum right by one averages the two ends, so 100 and 300 give 200.
		return ((Vec3i.scale64(start.xPos) + Vec3i.scale64(end.xPos)) >> 1);
	}

	@Override
	public int getHeight() {
		return ((start.screenOffsetYZ() + end.screenOffsetYZ()) >> 1);
	}

	@Override
	public int getBaseline() {
		return ((start.yPos + end.yPos) >> 1);
	}

	@Override
	public void draw(BatchApi batch) {
		batch.pushColor(depth);
		if(curved) {
			int startX = start.xPos;
			int startY = start.yPos;
			int startZ = start.zPos;
			int deltaX = end.xPos - startX;
			int deltaY = end.yPos - startY;
			int deltaZ = end.zPos - startZ;
			int arcHeight = Altitude.AIR.height / 4;
			// The segment count grows with planar distance in steps of Vec3i.scale / 6. Below one
			// step nothing is drawn, and short paths are raised to five segments.
			int segments = start.planarDistance(end.xPos, end.yPos) / (Vec3i.scale / 6);
			if(segments >= 1) {
				if(segments < 5) {
					segments = 5;
				}

				float halfSegments = (float)segments / 2.0F;

				for(int step = 0; step < segments; step++) {
					// Both segment ends get a z offset that depends on their distance from the middle step
					int fromX = startX + deltaX * step / segments;
					int fromY = startY + deltaY * step / segments;
					// The bend term scales the distance from the middle step so that the ends
					// reach arcHeight and the middle nears 0, clamps it to [0, arcHeight], then
					// passes it through MathUtil.complement. With 5 segments, step 0 gives 2.5 *
					// arcHeight / 2.5 = arcHeight and step 2 gives 0.2 * arcHeight.
					int fromZ = startZ + deltaZ * step / segments
						- MathUtil.complement(arcHeight, MathUtil.clamp(MathUtil.round(MathUtil.abs((float)step - halfSegments) * (float)arcHeight / halfSegments), 0, arcHeight));
					int toX = startX + deltaX * (step + 1) / segments;
					int toY = startY + deltaY * (step + 1) / segments;
					int toZ = startZ + deltaZ * (step + 1) / segments
						- MathUtil.complement(arcHeight, MathUtil.clamp(MathUtil.round(MathUtil.abs((float)(step + 1) - halfSegments) * (float)arcHeight / halfSegments), 0, arcHeight));
					int screenX = Vec3i.scale64(fromX);
					int screenY = Vec3i.screenOffset(fromY, fromZ);
					int nextScreenX = Vec3i.scale64(toX);
					int nextScreenY = Vec3i.screenOffset(toY, toZ);
					int dx = nextScreenX - screenX;
					int dy = nextScreenY - screenY;
					float angle;
					// A zero-length segment gets angle 0 instead of an atan2 of (0, 0).
					if(dx == 0 && dy == 0) {
						angle = 0.0F;
					} else {
						angle = MathUtil.atan2(dy, dx);
					}

					int length = MathUtil.sqrt(dy * dy + dx * dx);
					// Translating and then rotating makes the sprite run along local x from the
					// segment start, centred vertically on it. The pops follow in reverse order.
					batch.translate(screenX, screenY);
					batch.pushRotation(angle);
					GfxBase sprite = segmentSprite;
					sprite.drawRegionTimed(batch, 0, -segmentSprite.getHeight() / 2, length, segmentSprite.getHeight(), time);
					batch.popRotation();
					batch.popTranslate();
				}
			}
		} else {
			int fromX = Vec3i.scale64(start.xPos);
			int fromY = start.screenOffsetYZ();
			int toX = Vec3i.scale64(end.xPos);
			int toY = end.screenOffsetYZ();
			int dx = toX - fromX;
			int dy = toY - fromY;
			float angle;
			if(dx == 0 && dy == 0) {
				angle = 0.0F;
			} else {
				angle = MathUtil.atan2(dy, dx);
			}

			int length = MathUtil.sqrt(dx * dx + dy * dy);
			batch.translate(fromX, fromY);
			batch.pushRotation(angle);
			GfxBase sprite = segmentSprite;
			sprite.drawRegionTimed(batch, 0, -segmentSprite.getHeight() / 2, length, segmentSprite.getHeight(), time);
			batch.popRotation();
			batch.popTranslate();
		}

		batch.popColor();
	}
}
