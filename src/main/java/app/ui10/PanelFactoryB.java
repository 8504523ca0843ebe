/*
 * Component factory that passes 5 to ComponentType and holds one DispatchingCallback; each create
 * returns a new ToolbarView over it with Icons.DEFAULT.
 */
package app.ui10;

import app.game.ui.ComponentType;
import app.game.ui.ToolbarView;
import app.behavior.ForwardingHandle;
import batch.request.DispatchingCallback;
import icons.IconLinkResolver;
import icons.Icons;

public final class PanelFactoryB extends ComponentType {
	public final DispatchingCallback item;

	public PanelFactoryB(DispatchingCallback item) {
		super(5);
		this.item = item;
	}

	@Override
	public final ForwardingHandle create(IconLinkResolver resolver) {
		return new ToolbarView(Icons.DEFAULT, this.item);
	}

}
