package app.advice;

import app.holder.RenderableMarker;

/**
 * Lays out and draws a paragraph: running text wrapped to the width it is given.
 */
public final class ParagraphStyle extends TextLayout implements RenderableMarker {

	public ParagraphStyle(LabelSpecBase specBase) {
		super(specBase);
	}
}
