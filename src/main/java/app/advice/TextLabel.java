/*
 * Builds a plain label style from config keys with word wrap turned off.
 */
package app.advice;

import app.collect.Config;
import app.font.Alignment;
import app.font.FontMetrics;
import app.skin.AbstractStyleParser;
import app.ui12.MultiCallback;
import app.geometry.Insets;

public final class TextLabel extends LabelSpecBase {
	public TextLabel(Insets insets, FontMetrics renderer, int color, Alignment justifyX, Alignment justifyY, boolean wrap) {
		super(insets, renderer, color, justifyX, justifyY, wrap);
	}

	@Override
	public MultiCallback getType() {
		// Returns the plain label's key (DefaultLabelFactory), not a key of its own.
		return DefaultLabelFactory.typeId;
	}

	public static TextLabel create(AbstractStyleParser skin, Config state) {
		// Padding, font, colour and both justifications each come from their own key; a key that
		// is absent is passed to its parser as null.
		return new TextLabel(AbstractStyleParser.parseInsets(state.getString("padding", null)),
				skin.parseTextSizeStyled(state.getString("font", null), state.getString("font_style", null)),
				AbstractStyleParser.parseIntOrDefault(state.getString("font_color", null)),
				AbstractStyleParser.parseJustify(state.getString("font_justify_x", null)),
				AbstractStyleParser.parseJustify(state.getString("font_justify_y", null)),
				false);
	}
}
