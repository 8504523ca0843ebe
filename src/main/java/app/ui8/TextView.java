/*
 * Widget that exposes a stored CharSequence through Labelled.getText, with an IconLabel as its
 * owner.
 */
package app.ui8;

import app.advice.IconLabel;
import app.callback5.PairPredicate;
import app.crash.Diagnostics;
import widget.EventSink;
import app.events2.Listener;
import app.skin.AbstractStyleParser;
import ui.widget.Labelled;
import ui.widget.Widget;

public final class TextView extends Widget implements Labelled {
	public CharSequence text;

	@Override
	public final CharSequence getText() {
		return this.text;
	}

	@Override
	public final void attachTo(EventSink root) {
		this.setContent(((AbstractStyleParser) root).createIconLabel());
	}

	@Override
	public final IconLabel getContent() {
		return (IconLabel) this.owner;
	}

	public TextView(String text) {
		// The content comes from Diagnostics.currentGame, which must be an AbstractStyleParser.
		this(((AbstractStyleParser) Diagnostics.currentGame).createIconLabel(), (CharSequence) text);
	}

	/**
	 * This constructor leaves text null.
	 */
	public TextView(PairPredicate content) {
		super(content);
	}

	public TextView(IconLabel content, CharSequence label) {
		super(content);
		// A null label leaves text null.
		if (label != null) {
			this.text = label;
		}
	}

	
	@Override
	public final Listener getSpec() {
		return (IconLabel) this.owner;
	}

}
