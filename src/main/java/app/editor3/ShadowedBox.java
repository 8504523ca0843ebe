/*
 * Draws a dark backdrop from -3 to width + 4 across and from -3 to height + 2 down, with a 2-unit
 * dashed outline whose phase moves with the batch clock, then renders the content on top.
 */
package app.editor3;

import app.gameui.ContentBase;
import app.graphics.Batch;
import app.math.MathUtil;

public final class ShadowedBox extends ContentBase {

	@Override
	public void render(Batch batch) {

		float offset = -3;
		float boxWidth = width + 7;
		float boxHeight = height + 5;
		batch.fillRect(offset, offset, boxWidth, boxHeight, 0xd0000000);
		batch.setLineWidth(2);
		batch.pushDashLength(8);
		
		// Dividing the negated clock time by 10 slows how fast the dashes travel around the
		// outline.
		batch.pushDashPhase(MathUtil.wrapOffset(-batch.getTime() / 10));
		
		batch.strokeRect(offset, offset, boxWidth, boxHeight);
		batch.popDashPhase();
		batch.popDashLength();

		batch.popLineWidth();
		
		super.render(batch);
	}

	
	public ShadowedBox(int samples) {
		super(samples);
	}
	
}
