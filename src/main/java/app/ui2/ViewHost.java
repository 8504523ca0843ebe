package app.ui2;

import app.model4.LinearLayout;
import app.ui13.GameBase;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;

/**
 * The view host of the game menu's top slot: the views shown there are added to its column.
 */
public final class ViewHost extends ViewBase {
	public static final ComponentFactory2 KEY = new ComponentFactory2(30);
	public final LinearLayout content = GameBase.verticalBox(2);

	public ViewHost(IconLinkResolver resolver) {
		super(resolver);
	}

	@Override
	public final Element getTarget() {
		return this.content;
	}
}
