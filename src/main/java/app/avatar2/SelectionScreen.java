package app.avatar2;

import app.avatar.BreedStyleKey;
import app.callbacks.ComponentFactory;
import app.model4.LinearLayout;
import app.task.GuideTask;
import app.ui13.GameBase;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;

/**
 * The avatar features to choose from, one row (ScreenState) each in a column; the rows that don't
 * fit the selected style are hidden (ViewBinder.updateChildrenVisibility).
 */
public final class SelectionScreen extends ViewBase {
	public static final ComponentFactory FACTORY = new ComponentFactory(28);

	public final LinearLayout rootPanel;
	/** The style whose rows are shown; null shows every row. */
	public BreedStyleKey selection;
	public GuideTask listener;

	public SelectionScreen(IconLinkResolver resolver) {
		super(resolver);
		this.rootPanel = GameBase.verticalBox(4);
	}

	@Override
	public final Element getTarget() {
		return this.rootPanel;
	}
}
