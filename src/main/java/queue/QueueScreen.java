package queue;

import app.behavior.ForwardingHandle;
import app.callbacks.TypedComponent;
import app.editor.AbstractFontRenderer;
import app.task.ListScreen;
import app.ui13.GameBase;
import icons.IconLinkResolver;

/**
 * Admin screen of the award queue: the status view shows while the stats feed is read, and the
 * list view (the QueuePanel's rows) once it has answered. The bar shows only in root access mode.
 */
public final class QueueScreen extends ListScreen {

	/** Key that a resolver builds the award queue screen for. */
	public static final AbstractFontRenderer KEY = new TypedComponent(0) {
		@Override
		public ForwardingHandle create(IconLinkResolver resolver) {
			return new QueueScreen(resolver);
		}
	}.getType();

	public QueueScreen(IconLinkResolver resolver) {
		super(resolver, QueuePanel.KEY,
				GameBase.translate("RootAccess[i18n]: Root access"),
				GameBase.translate("Loading[i18n]: Loading..."),
				GameBase.translate("Awards[i18n]: Awards"));
	}
}
