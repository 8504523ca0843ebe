/*
 * Label wrapper around a CaptionPainter that stores the text to show together with alignment,
 * padding and a caret position. The constructor derives both alignments from the painter's fit
 * spec and throws on fits it cannot map. setValue, setText and clearText keep text and cachedValue
 * in step: cachedValue is non-null only when the text came from setValue, so repeated calls with
 * the same number skip formatting.
 */
package app.ui8;

import app.advice.CaptionPainter;
import app.error2.ArenaException;
import widget.EventSink;
import app.events2.Listener;
import app.fit.FitSpec;
import app.layout2.HorizontalAlign;
import app.layout2.HorizontalFit;
import app.layout2.VerticalAlign;
import app.layout2.VerticalFit;
import app.skin.AbstractStyleParser;
import ui.widget.ContentWrapper;
import widget.Element;

public class NumericLabel extends ContentWrapper {
	public int padding;
	public HorizontalAlign horizontalAlign;
	public VerticalAlign verticalAlign;
	public CharSequence text;
	public Long cachedValue;
	public int caretPos;

	@Override
	public final CaptionPainter getContentModel() {
		return (CaptionPainter) super.getChildModel();
	}

	@Override
	public final void attachTo(EventSink root) {
		// Swaps the child model for a new CaptionPainter built from root, which must be an
		// AbstractStyleParser.
		this.replaceModel(root, new CaptionPainter((AbstractStyleParser) root));
	}

	public NumericLabel(CaptionPainter content, Element element) {
		super(content);
		FitSpec spec = content.bounds;

		// Map the horizontal fit onto an alignment
		HorizontalFit horizontalFit = spec.horizontal;
		HorizontalAlign hAlign;
		// Mapping goes by ordinal: 0, 1 and 2 give LEFT, CENTER and RIGHT; 3 throws as not
		// possible and any later one as not implemented, so reordering HorizontalFit changes the
		// result.
		switch (horizontalFit.ordinal()) {
		case 0:
			hAlign = HorizontalAlign.LEFT;
			break;
		case 1:
			hAlign = HorizontalAlign.CENTER;
			break;
		case 2:
			hAlign = HorizontalAlign.RIGHT;
			break;
		case 3:
			throw new ArenaException("Mapping not possible: " + horizontalFit, 0);
		default:
			throw new ArenaException("Mapping not implemented: " + horizontalFit, 0);
		}
		this.horizontalAlign = hAlign;
		this.padding = 0;

		// Map the vertical fit onto an alignment
		VerticalFit verticalFit = spec.vertical;
		VerticalAlign vAlign;
		// Same ordinal mapping for TOP, MIDDLE and BOTTOM, with the same two failures.
		switch (verticalFit.ordinal()) {
		case 0:
			vAlign = VerticalAlign.TOP;
			break;
		case 1:
			vAlign = VerticalAlign.MIDDLE;
			break;
		case 2:
			vAlign = VerticalAlign.BOTTOM;
			break;
		case 3:
			throw new ArenaException("Mapping not possible: " + verticalFit, 0);
		default:
			throw new ArenaException("Mapping not implemented: " + verticalFit, 0);
		}
		this.verticalAlign = vAlign;
		this.caretPos = 0;

		// A null element leaves the child unset.
		if (element != null) {
			this.setSingleChild(element);
		}

		this.setText(null);
	}

	public final void setValue(long value) {
		Long cached = this.cachedValue;
		// Example: setValue(42) twice formats once; after setText("42") the cache is null, so
		// setValue(42) formats again.
		if (cached != null && cached.longValue() == value) {
			return;
		}
		this.text = String.valueOf(value);
		this.cachedValue = value;
	}

	public final void clearText() {
		// Nothing changes when the text is already null.
		if (this.text != null) {
			this.text = null;
			this.cachedValue = null;
		}
	}

	public final void setText(CharSequence text) {
		// Reference comparison; any accepted text clears cachedValue so the next setValue formats
		// anew.
		if (text != this.text) {
			this.text = text;
			this.cachedValue = null;
		}
	}

	@Override
	public final CaptionPainter getChildModel() {
		return (CaptionPainter) super.getChildModel();
	}

	@Override
	public final Listener getSpec() {
		return (CaptionPainter) super.getChildModel();
	}
	
}
