package app.advice;

import app.holder.RenderableMarker;

/**
 * Lays out and draws note text: the small hints shown under fields and in footers.
 */
public final class NoteStyle extends TextLayout implements RenderableMarker {

	public NoteStyle(LabelSpecBase specBase) {
		super(specBase);
	}
}
