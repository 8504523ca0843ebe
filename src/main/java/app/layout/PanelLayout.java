/*
 * Panel configuration passed straight to BaseConfig; getType returns TitleView.TYPE, so it is
 * looked up as the configuration for TitleView.
 */
package app.layout;

import app.geometry.Insets;
import app.geometry2.Size;
import app.pixel.Canvas;
import app.ui12.MultiCallback;
import timeline.Timeline;

public final class PanelLayout extends BaseConfig
{

	public PanelLayout(Timeline trans_in, Timeline trans_out, Canvas font_canvas, Insets padding,
		Size minSize, Size maxSize, Canvas text_canvas)
	{
		super(trans_in, trans_out, font_canvas, padding, minSize, maxSize, text_canvas);
	}

	@Override
	public final MultiCallback getType()
	{
		return TitleView.TYPE;
	}

}
