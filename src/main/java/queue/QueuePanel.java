package queue;

import app.behavior.ForwardingHandle;
import app.callbacks.TypedComponent;
import app.editor.AbstractFontRenderer;
import app.task.ListPanel;
import icons.IconLinkResolver;

/**
 * The list of the award queue screen: one row an entry, in a column that the screen's list view
 * shows once the stats feed has answered. Each opening clears it.
 */
public final class QueuePanel extends ListPanel {

	/** Key that a resolver builds the award queue list for. */
	public static final AbstractFontRenderer KEY = new TypedComponent(0) {
		@Override
		public ForwardingHandle create(IconLinkResolver resolver) {
			return new QueuePanel(resolver);
		}
	}.getType();

	public QueuePanel(IconLinkResolver resolver) {
		super(resolver);
	}
}
