/*
 * Draws a label whose background canvas, taken from a ViewLabel spec, fills the bound text
 * widget's area before the inherited text rendering runs on top.
 */
package app.advice;

import app.callback5.PairPredicate;
import app.graphics.Batch;
import app.pixel.Canvas;
import app.ui12.MultiCallback;
import app.ui8.TextView;
import widget.Widget;

public final class IconLabel extends TextLayout implements PairPredicate {
	public static final MultiCallback TYPE_KEY = new MultiCallback(26);
	public final Canvas background;
	public TextView labelModel;

	public IconLabel(final ViewLabel view) {
		super(view);

		this.background = view.view;
	}

	@Override
	public void render(final Batch batch) {
		// The background spans the bound widget's full size from the origin, so handleNode must
		// have run first.
		final int width = this.labelModel.width;
		final int height = this.labelModel.height;
		final long drawTime = batch.getTime();

		this.background.drawRegionTimed(batch, 0, 0, width, height, drawTime);

		super.render(batch);
	}

	@Override
	public void handleNode(final Widget widget) {
		// Sets the inherited textView and labelModel to the same widget, so the base rendering and
		// the background use one size.
		this.textView = this.labelModel = (TextView) widget;
	}
}
