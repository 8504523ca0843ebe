package game.gui;

import app.font.FontMetrics;
import app.geometry.Insets;
import app.geometry2.Size;
import app.layout.ButtonPanelView;
import app.layout.LayoutSpec;
import app.pixel.Canvas;
import app.ui12.MultiCallback;
import audio.volume.AudioSource;
import geometry.Offset;
import timeline.Timeline;

/**
 * The look of a dialog panel with buttons, as a {@link ButtonPanelView} lays it out: the
 * transitions, frame and insets, the panel image and click sound, the close icon in its light,
 * dark and shadow forms, title and subtitle alignment and font, and the nodes shown in the panel's
 * free slots. The arguments go to {@link LayoutSpec} in its order.
 */
public final class ButtonPanelStyle extends LayoutSpec {

	public ButtonPanelStyle(Timeline primaryPaint, Timeline secondaryPaint, Canvas frame, Insets insets, Size offset,
			Size defaultOffset, Canvas panelSkin, AudioSource buttonSkin, Offset iconAlign, Canvas iconLight,
			Canvas iconDark, Canvas iconShadow, Canvas background, Offset titleAlign,
			Offset subtitleAlign, int titleWidth, FontMetrics titleFont, int titleColor, Offset contentAlign,
			Canvas header, Canvas footer, Canvas left, Canvas right, Canvas overlay) {
		super(primaryPaint, secondaryPaint, frame, insets, offset, defaultOffset, panelSkin, buttonSkin, iconAlign,
				iconLight, iconDark, iconShadow, background, titleAlign, subtitleAlign, titleWidth, titleFont, titleColor,
				contentAlign, header, footer, left, right, overlay);
	}

	/**
	 * Ties this spec to ButtonPanelView through that view's shared TYPE key.
	 */
	@Override
	public MultiCallback getType() {
		return ButtonPanelView.TYPE;
	}
}
