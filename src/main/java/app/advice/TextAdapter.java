package app.advice;

import app.callback5.PairPredicate;
import text.markup2.AbstractText;
import text.markup2.Style;
import text.markup2.StyledText;

/**
 * Provides a StyledText around another data structure.
 */
public final class TextAdapter extends AbstractText {
	/**
	 * Tag 0 reads from a TextWidgetBase and any other tag from a TextLabelRenderer; source must
	 * match that type.
	 */
	public final int tag;
	public final PairPredicate source;

	public TextAdapter(PairPredicate source, int tag) {
		this.tag = tag;
		this.source = source;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final char charAt(int index) {
		switch(this.tag){
		case 0:
			return ((TextWidgetBase) this.source).pendingText.charAt(index);
		default:
			return ((TextLabelRenderer) this.source).displayText.charAt(index);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final int length() {
		switch(this.tag){
		case 0:
			return ((TextWidgetBase) this.source).pendingText.length();
		default:
			// A null display text reads as empty, while tag 0 has no such guard.
			CharSequence cs = ((TextLabelRenderer) this.source).displayText;
			return (cs == null) ? 0: cs.length();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final Style styleAt(int offset) {
		Style root = null;
		PairPredicate r = this.source;
		switch(this.tag){
		case 0:
			TextWidgetBase m = (TextWidgetBase) r;
			if(m.isSpanned) {
				root = ((StyledText) m.pendingText).styleAt(offset);
			}
			// Offsets between the smaller and larger of the host's selection start and end get the clear
			// action style, whichever order the two come in.
			int min = Math.min(m.host.getSelectionStart(),
			m.host.getSelectionEnd());
			int max = Math.max(m.host.getSelectionStart(),
			m.host.getSelectionEnd());
			boolean b = (offset >= min) && (offset < max);
			if(b) {
				// The clear action is chained over any span style and is shared, so its parent is
				// overwritten on each call.
				m.clearAction.parent = root;
				root = m.clearAction;
			}
			break;
		default:
			root = ((TextLabelRenderer) r).emptyStyle;
		}
		return root;
	}
}
