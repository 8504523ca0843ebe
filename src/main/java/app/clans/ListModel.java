package app.clans;

import app.behavior.ForwardingHandle;
import app.callbacks.TypedComponent;
import app.editor.AbstractFontRenderer;
import app.profile2.ListScreen;
import icons.IconLinkResolver;

/**
 * The list page of the clan screen, built through a resolver for that screen: the profile list
 * column that the side bar fills for the selected clan. Its sessionRef is the session that the
 * page acts for.
 */
public final class ListModel extends ListScreen {

	/** Key that a resolver builds the members page for. */
	public static final AbstractFontRenderer KEY = new TypedComponent(0) {
		@Override
		public ForwardingHandle create(IconLinkResolver resolver) {
			return new ListModel(resolver);
		}
	}.getType();

	public ListModel(IconLinkResolver resolver) {
		super();
	}
}
