/*
 * Component factory that passes 4 to ComponentType; each create wraps the stored
 * DispatchingCallback, which AsyncLoadTask builds in mode 0, in a new TitlePanel with
 * Icons.DEFAULT.
 */
package app.ui10;

import app.game.ui.ComponentType;
import app.game.ui.TitlePanel;
import app.behavior.ForwardingHandle;
import batch.request.DispatchingCallback;
import icons.IconLinkResolver;
import icons.Icons;

public final class PanelFactoryA extends ComponentType {
	public final DispatchingCallback item;

	public PanelFactoryA(DispatchingCallback item) {
		super(4);
		this.item = item;
	}

	@Override
	public final ForwardingHandle create(IconLinkResolver resolver) {
		return new TitlePanel(Icons.DEFAULT, this.item);
	}

}
