/*
 * Component factory that passes 6 to ComponentType; AsyncLoadTask creates it in every mode but 0
 * around a PanelLayout2 dispatcher, and each create returns a new PanelView.
 */
package app.ui10;

import app.game.ui.ComponentType;
import app.game.ui.PanelView;
import app.behavior.ForwardingHandle;
import batch.request.DispatchingCallback;
import icons.IconLinkResolver;
import icons.Icons;

public final class PanelFactoryC extends ComponentType {
	public final DispatchingCallback item;

	public PanelFactoryC(DispatchingCallback item) {
		super(6);
		this.item = item;
	}

	@Override
	public final ForwardingHandle create(IconLinkResolver resolver) {
		return new PanelView(Icons.DEFAULT, this.item);
	}

}
