package app.task;

import app.behavior.ForwardingHandle;
import app.callbacks.TypedComponent;
import app.editor.AbstractFontRenderer;
import app.ui13.GameBase;
import icons.IconLinkResolver;

/**
 * Admin screen of the pack monitor's entries: the status view shows until the subscribed list task
 * has the entries, then the list view (the EntryListPanel's rows).
 */
public final class EntryListScreen extends ListScreen {

	/** Key that a resolver builds the entry list screen for. */
	public static final AbstractFontRenderer KEY = new TypedComponent(0) {
		@Override
		public ForwardingHandle create(IconLinkResolver resolver) {
			return new EntryListScreen(resolver);
		}
	}.getType();

	public EntryListScreen(IconLinkResolver resolver) {
		super(resolver, EntryListPanel.KEY,
				GameBase.translate("RootAccess[i18n]: Root access"),
				GameBase.translate("Loading[i18n]: Loading..."),
				GameBase.translate("Entries[i18n]: Entries"));
	}
}
