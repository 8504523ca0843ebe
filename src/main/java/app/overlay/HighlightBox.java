/*
 * Draws a line between two world points, and its look depends on the renderCandy option. The
 * getters return the screen midpoint of the ends and the midpoint of their y positions.
 */
package app.overlay;

import app.codec.Vec3i;
import app.graphics.BatchApi;
import ui.ClientProvider;
import app.color.ColorUtils;
import app.error2.ArenaException;

public final class HighlightBox extends Drawable {
	public final Vec3i start;
	public final Vec3i end;
	public int style;

	public HighlightBox() {
		start = Vec3i.of(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE);
		end = Vec3i.of(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE);
	}

	@Override
	public int getWidth() {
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
		int fromX = Vec3i.scale64(start.xPos);
		int fromY = start.screenOffsetYZ();
		int toX = Vec3i.scale64(end.xPos);
		int toY = end.screenOffsetYZ();
		// Index 0 draws nothing, 1 draws one plain line in the style colour and 2 draws a softened
		// line. Any other index throws ArenaException.
		switch(
			  ClientProvider.getOptions().renderCandy.index
		) {
			case 0:
				break;
			case 1:
				batch.drawLine((float)fromX, (float)fromY, (float)toX, (float)toY, style);
				break;
			case 2:
				// The style colour is passed through scaleChannels with factors 1, 1, 1 and 0.34.
				int color = ColorUtils.scaleChannels(1.0F, 1.0F, 1.0F, 0.34F, style);
				batch.pushAntialias(true);
				float lineFromX = (float)fromX;
				float lineFromY = (float)fromY;
				float lineToX = (float)toX;
				float lineToY = (float)toY;
				batch.drawLine(lineFromX, lineFromY, lineToX, lineToY, color);
				// Four copies offset by half a pixel, at (0,0), (0.5,0), (0.5,0.5) and (0,0.5),
				// overlap into a thicker antialiased stroke.
				batch.drawLine(lineFromX + 0.5F, lineFromY, lineToX + 0.5F, lineToY, color);
				batch.drawLine(lineFromX + 0.5F, lineFromY + 0.5F, lineToX + 0.5F, lineToY + 0.5F, color);
				batch.drawLine(lineFromX, lineFromY + 0.5F, lineToX, lineToY + 0.5F, color);
				batch.popAntialias();
				break;
			default:
				throw new ArenaException("Eye candy not implemented: " + ClientProvider.getOptions().renderCandy, 0);
		}

	}
}
