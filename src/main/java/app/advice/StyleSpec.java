package app.advice;

import app.font.Alignment;
import app.font.FontMetrics;
import app.geometry.Insets;
import app.ui12.MultiCallback;

/**
 * Label spec for plain text: padding, font, colour and alignment, drawn by the plain label.
 */
public final class StyleSpec extends LabelSpecBase {

	public StyleSpec(Insets insets, FontMetrics renderer, int color, Alignment justifyX, Alignment justifyY, boolean wrap) {
		super(insets, renderer, color, justifyX, justifyY, wrap);
	}

	@Override
	public MultiCallback getType() {
		// The plain label's key, as for TextLabel.
		return DefaultLabelFactory.typeId;
	}
}
