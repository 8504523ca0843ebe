/*
 * Builds a label style that also carries a background canvas, with word wrap turned on; its type
 * key is IconLabel's, and IconLabel takes this spec to draw that canvas.
 */
package app.advice;

import app.collect.Config;
import app.font.Alignment;
import app.font.FontMetrics;
import app.pixel.Canvas;
import app.scale.ScaleConfig;
import app.skin.AbstractStyleParser;
import app.ui12.MultiCallback;
import app.geometry.Insets;

public final class ViewLabel extends LabelSpecBase {
	/**
	 * Read by IconLabel as the background it draws under the text.
	 */
	public final Canvas view;

	public ViewLabel(Insets insets, FontMetrics renderer, int color, Alignment justifyX, Alignment justifyY, Canvas view) {
		super(insets, renderer, color, justifyX, justifyY, true);

		this.view = view;
	}

	@Override
	public MultiCallback getType() {
		return IconLabel.TYPE_KEY;
	}

	public static ViewLabel create(AbstractStyleParser skin, Config state, ScaleConfig scale) {
		return new ViewLabel(AbstractStyleParser.parseInsets(state.getString("padding", null)),
				skin.parseTextSizeStyled(state.getString("font", null), state.getString("font_style", null)),
				AbstractStyleParser.parseIntOrDefault(state.getString("font_color", null)),
				AbstractStyleParser.parseJustify(state.getString("font_justify_x", null)),
				AbstractStyleParser.parseJustify(state.getString("font_justify_y", null)),
				AbstractStyleParser.parseView(scale, state.getString("view", null)));
	}
}
