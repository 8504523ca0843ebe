/*
 * List menu that shows or hides its items according to typed text. Characters build up in builder,
 * and each accepted one triggers relayout, which asks layoutPolicy for every item whether it stays
 * visible given the buffer. Before that, the buffer is turned into segments by bufferNode, wrapped
 * by textLayout using the owner's font metrics, and analysed by span. Typing is capped at the
 * length of the longest item text, and newline, tab and carriage return are dropped.
 */
package app.ui8;

import app.admin.CallbackHub;
import app.advice.BlinkingLabel;
import app.backend.BackendRegistry;
import app.collect.TextBuilder;
import widget.EventSink;
import app.events2.Listener;
import app.font.Alignment;
import app.font.FontMetrics;
import app.holder.DateTimeHolder;
import app.skin.AbstractStyleParser;
import app.text.BidiProcessor;
import app.text.SafeCharSequence;
import app.text.SegmentSequence;
import app.ui.state.Visibility;

public class TextEditor extends ListMenu {
	public final Alignment wrapMode;
	public final BackendRegistry bufferNode;
	public final TextBuilder builder;
	public final BackendRegistry textLayout;
	public final BidiProcessor span;
	public static final CallbackHub DEFAULT_LAYOUT = new CallbackHub(13);
	/**
	 * Decides per item index, given this editor and the buffer, whether the item is shown;
	 * replacing it affects the next relayout.
	 */
	public SelectionListener layoutPolicy;
	
	
	@Override
	public final BlinkingLabel getContent() {
		return (BlinkingLabel) this.owner;
	}

	@Override
	public final DateTimeHolder getRootView() {
		return (BlinkingLabel) this.owner;
	}

	@Override
	public final void attachTo(EventSink root) {
		this.setContent(new BlinkingLabel((AbstractStyleParser) root));
	}

	public TextEditor(BlinkingLabel owner, int itemCount) {
		super(owner, itemCount);
		this.layoutPolicy = DEFAULT_LAYOUT;
		this.wrapMode = Alignment.NATURAL;
		this.builder = new TextBuilder(256);
		this.bufferNode = new BackendRegistry(9);
		FontMetrics metrics = owner.style.fontMetrics;
		this.textLayout = new BackendRegistry(metrics);
		this.span = BidiProcessor.create(256, false);
		// span first analyses the still empty builder; relayout later analyses the wrapped text
		// instead.
		this.span.analyze(this.builder, this.wrapMode);
	}
	
	@Override
	public final TabController createModel(int i) {
		return new EditableMenu(this, this, i);
	}

	public final void insertChar(char ch) {
		// Compute maximum text length across entries
		int count = this.getItemCount();
		// Example: items "ab", "abcd" and a null label give 4, so a fifth character is refused;
		// with no items nothing can be typed.
		int maxLen = 0;
		for (int i = 0; i < count; i++) {
			CharSequence label = this.getTextAt(i);
			int length = 0;
			if (label != null) {
				length = label.length();
			}
			if (maxLen < length) {
				maxLen = length;
			}
		}

		TextBuilder buf = this.builder;
		if (ch != '\n') {
			if (buf.length < maxLen) {
				if (ch != '\t') {
					if (ch != '\r') {
						buf.append(ch);
						// relayout updates item visibility before the layout request.
						this.relayout();
						this.requestLayout();
					}
				}
			}
		}
	}

	/**
	 * Types each character of the text in turn, as insertChar does; null inserts nothing.
	 */
	public final void insertString(String text) {
		if (text != null) {
			for (int i = 0; i < text.length(); i++) {
				insertChar(text.charAt(i));
			}
		}
	}

	/**
	 * The text typed so far.
	 */
	public final String getText() {
		return this.builder.toString();
	}

	public final void relayout() {
		BackendRegistry chunk = this.bufferNode;
		TextBuilder buf = this.builder;
		// Buffer to segments to wrapped text; each step feeds the next.
		SegmentSequence segments = chunk.toMessage(buf);
		SafeCharSequence wrapped = this.textLayout.wrap(segments);
		this.span.analyzeText(wrapped, this.wrapMode);

		TabController volume = this.model;
		// Every child of the model must be a DropdownButton, or the cast throws.
		int itemCount = volume.children2.size;
		for (int i = 0; i < itemCount; i++) {
			DropdownButton item = (DropdownButton) volume.children2.get(i);
			// Hidden items become INVISIBLE_GONE rather than merely invisible.
			boolean visible = this.layoutPolicy.onSelect(this, i, buf);
			item.setVisibility(visible ? Visibility.VISIBLE : Visibility.INVISIBLE_GONE);
		}

		// Invalidated once, after every item's visibility is set.
		volume.scrollView.getSingleChild().invalidate();
	}


	@Override
	public final Listener getSpec() {
		return (BlinkingLabel) this.owner;
	}
}
