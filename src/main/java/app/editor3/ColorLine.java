/*
 * Draws a progress bar on top of a strip of one fixed color; the strip is painted first so the bar
 * lies over it.
 */
package app.editor3;

import app.gameui.ProgressBar;
import app.graphics.Batch;
import app.model4.WrapLayout;

public final class ColorLine extends ProgressBar {

	private final int color;


	public ColorLine(WrapLayout layout, int color) {
		super(0, layout);
		this.color = color;
	}


	@Override
	public void render(Batch batch) {
		// left - -MARGIN equals left + 3, so a strip starting at x -3 ends exactly at x = left.
		batch.fillRect(-MARGIN, 0, left - -MARGIN, height, color);

		super.render(batch);
	}
	
	private final static int MARGIN = 3;
}
