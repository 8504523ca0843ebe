/*
 * Draws a sprite stretched from one world point toward another, with the far end moved by task
 * type to animate the trace.
 */
package app.overlay;

import app.codec.Vec3i;
import app.error2.ArenaException;
import app.graphics.BatchApi;
import app.math.MathUtil;
import game.sfx.GfxBase;

public final class TraceArrow extends Drawable {
	public final Vec3i from;
	public final Vec3i to;
	public GfxBase sprite;
	public TaskType type;
	public int speed;
	public long time;

	public TraceArrow() {
		from = Vec3i.of(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE);
		to = Vec3i.of(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE);
	}

	@Override
	public int getWidth() {
		return (Vec3i.scale64(from.xPos) + Vec3i.scale64(to.xPos)) >> 1;
	}

	@Override
	public int getHeight() {
		return (from.screenOffsetYZ() + to.screenOffsetYZ()) >> 1;
	}

	@Override
	public int getBaseline() {
		return (from.yPos + to.yPos) >> 1;
	}

	@Override
	public void draw(BatchApi batch) {
		int fromX = Vec3i.scale64(from.xPos);
		int fromY = from.screenOffsetYZ();
		int toX = Vec3i.scale64(to.xPos);
		int toY = to.screenOffsetYZ();
		// AMO and JOB_GIVING keep the end fixed. The other types add polar offsets with radius
		// speed on x and speed * 56 / 64 on y, so speed 64 gives 56.
		switch(type) {
			case AMO:
			case JOB_GIVING:
				break;

			case JOB_MAKING_INI:
			case JOB_MAKING_MOD:
			case JOB_MAKING_DEL:
			case JOB_FIRING:
			case JOB_FIXING: {
				int tick = (int)(time / 20L);
				// Ticks come every 20 time units, and the x angle advances ten times faster than
				// the y angle.
				toX += MathUtil.polarX(tick * 10, speed);
				toY += MathUtil.polarY(tick, speed * 56 / 64);
				break;
			}

			case JOB_MINING:
			case JOB_TAKING: {
				// Ticks come every 2 time units, and both axes use the same angle.
				int tick = (int)(time / 2L);
				toX += MathUtil.polarX(tick, speed);
				toY += MathUtil.polarY(tick, speed * 56 / 64);
				break;
			}

			default:
				throw new ArenaException("Trace type not implemented: " + type, 0);
		}

		int dx = toX - fromX;
		int dy = toY - fromY;
		float angle;
		// A zero-length arrow gets angle 0 instead of an atan2 of (0, 0).
		if(dx == 0 && dy == 0) {
			angle = 0.0F;
		} else {
			angle = (float)Math.atan2((float)dy, (float)dx);
		}

		int length = MathUtil.sqrt(dy * dy + dx * dx);
		// The sprite runs along local x from the start point, centred vertically on it, and the
		// pops mirror the pushes.
		batch.translate(fromX, fromY);
		batch.pushRotation(angle);
		sprite.drawRegionTimed(batch, 0, -sprite.getHeight() / 2, length, sprite.getHeight(), time);
		batch.popRotation();
		batch.popTranslate();
	}
}
