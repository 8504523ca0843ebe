package app.gui.column;

import app.callback5.ChainedPairPredicate;
import app.counter.ScopedCounter;
import app.crash.Diagnostics;
import widget.EventSink;
import app.events2.Listener;
import app.geometry.Insets;
import app.render.TextRenderer;
import app.skin.AbstractStyleParser;
import app.ui.state.Visibility;
import ui.widget.SingleChildGroup;
import widget.Element;

/**
 * One entry of a column: its content inside a frame whose top edge carries the entry's title.
 * The renderer draws the frame and the text; the content fills the frame's inner bounds.
 */
public class ColumnEntry extends SingleChildGroup {
	/** The title set into the frame's top edge; the renderer ellipsizes it to the width. */
	public String text;

	public ColumnEntry(ScopedCounter renderer, String text, Element content) {
		super(renderer);
		this.text = text;
		this.setSingleChild(content);
	}

	/** An entry framed in the current skin's style. */
	public ColumnEntry(Element content, String text) {
		this(new TextRenderer((AbstractStyleParser) Diagnostics.currentGame), text, content);
	}

	public final ScopedCounter getRenderer() {
		return (ScopedCounter) (ChainedPairPredicate) this.owner;
	}

	/** The frame's inner bounds: a text frame's own, none for other renderers. */
	public final Insets insets() {
		ScopedCounter renderer = this.getRenderer();
		return renderer instanceof TextRenderer ? ((TextRenderer) renderer).bounds : Insets.NONE;
	}

	@Override
	public final ChainedPairPredicate getContentModel() {
		return this.getRenderer();
	}

	@Override
	public final Listener getSpec() {
		return this.getRenderer();
	}

	@Override
	public void attachTo(EventSink sink) {
		if (this.child != null) {
			this.child.attachTo(sink);
		}
	}

	@Override
	public void layoutChildren(int width, int height) {
		this.width = width;
		this.height = height;
		Element content = this.child;
		if (content != null) {
			Insets b = this.insets();
			content.setBounds(b.left, b.top, width - b.left - b.right, height - b.top - b.bottom);
		}
	}

	public final boolean hasContent() {
		return this.child != null && this.child.getVisibility() != Visibility.INVISIBLE_GONE;
	}

	@Override
	public int measurePreferredWidth(int height) {
		Insets b = this.insets();
		int inner = this.hasContent() ? this.child.measurePreferredWidth(height - b.top - b.bottom) : 0;
		return inner + b.left + b.right;
	}

	@Override
	public int measurePreferredHeight(int width) {
		Insets b = this.insets();
		int inner = this.hasContent() ? this.child.measurePreferredHeight(width - b.left - b.right) : 0;
		return inner + b.top + b.bottom;
	}

	@Override
	public int getMaxWidth() {
		Insets b = this.insets();
		return (this.hasContent() ? this.child.getMaxWidth() : 0) + b.left + b.right;
	}

	@Override
	public int getMarginLeft() {
		Insets b = this.insets();
		return (this.hasContent() ? this.child.getMarginLeft() : 0) + b.top + b.bottom;
	}
}
