package root;

import app.behavior.ForwardingHandle;
import app.callbacks.TypedComponent;
import app.editor.AbstractFontRenderer;
import app.task.ListPanel;
import icons.IconLinkResolver;

/**
 * The list of the root tools screen: one row a tool, in a column that the screen's list view
 * shows. Each opening clears it, and the list task adds the rows once the root and status
 * replies are in.
 */
public final class RootToolsPanel extends ListPanel {

	/** Key that a resolver builds the root tools list for. */
	public static final AbstractFontRenderer KEY = new TypedComponent(0) {
		@Override
		public ForwardingHandle create(IconLinkResolver resolver) {
			return new RootToolsPanel(resolver);
		}
	}.getType();

	public RootToolsPanel(IconLinkResolver resolver) {
		super(resolver);
	}
}
