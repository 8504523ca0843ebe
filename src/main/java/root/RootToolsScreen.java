package root;

import app.behavior.ForwardingHandle;
import app.callbacks.TypedComponent;
import app.editor.AbstractFontRenderer;
import app.task.ListScreen;
import app.ui13.GameBase;
import icons.IconLinkResolver;

/**
 * Admin screen of the root tools: the status view shows while the root and status requests run,
 * and the list view (the RootToolsPanel's rows) once they have settled. The bar shows only in
 * root access mode.
 */
public final class RootToolsScreen extends ListScreen {

	/** Key that a resolver builds the root tools screen for. */
	public static final AbstractFontRenderer KEY = new TypedComponent(0) {
		@Override
		public ForwardingHandle create(IconLinkResolver resolver) {
			return new RootToolsScreen(resolver);
		}
	}.getType();

	public RootToolsScreen(IconLinkResolver resolver) {
		super(resolver, RootToolsPanel.KEY,
				GameBase.translate("RootAccess[i18n]: Root access"),
				GameBase.translate("Loading[i18n]: Loading..."),
				GameBase.translate("RootTools[i18n]: Root tools"));
	}
}
