package app.style;

import app.advice.DefaultLabelFactory;
import app.advice.LabelSpecBase;
import app.advice.TextLayout;
import app.holder.RenderableMarker;
import app.ui12.MultiCallback;

/**
 * The style of a text label as the skins make it (see AbstractStyleParser.labelStyle): the text
 * layout of a label spec (padding, font, colour, alignment, wrapping) that a TextLabel draws its
 * text with.
 */
public class LabelStyle extends TextLayout implements RenderableMarker, StyleProvider {
	/** The type id of label styles, the same as {@link DefaultLabelFactory#typeId}. */
	public static final MultiCallback DEFAULT = DefaultLabelFactory.typeId;

	public LabelStyle(LabelSpecBase spec) {
		super(spec);
	}
}
