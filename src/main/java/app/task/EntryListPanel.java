package app.task;

import app.behavior.ForwardingHandle;
import app.callbacks.TypedComponent;
import app.editor.AbstractFontRenderer;
import icons.IconLinkResolver;

/**
 * The list of the entry list screen: one row an entry of the pack monitor. Each opening clears
 * it, and the list task adds the rows as the entries come in.
 */
public final class EntryListPanel extends ListPanel {

	/** Key that a resolver builds the entry list for. */
	public static final AbstractFontRenderer KEY = new TypedComponent(0) {
		@Override
		public ForwardingHandle create(IconLinkResolver resolver) {
			return new EntryListPanel(resolver);
		}
	}.getType();

	public EntryListPanel(IconLinkResolver resolver) {
		super(resolver);
	}
}
