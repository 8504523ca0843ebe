/*
 * Component factory that passes 12 to ComponentType and holds one DispatchingCallback; each create
 * returns a new CaptionPanel over it with Icons.DEFAULT.
 */
package app.ui10;

import app.game.ui.CaptionPanel;
import app.game.ui.ComponentType;
import app.behavior.ForwardingHandle;
import batch.request.DispatchingCallback;
import icons.IconLinkResolver;
import icons.Icons;

public final class PanelFactoryD extends ComponentType {
	public final DispatchingCallback item;

	public PanelFactoryD(DispatchingCallback item) {
		super(12);
		this.item = item;
	}

	@Override
	public final ForwardingHandle create(IconLinkResolver resolver) {
		return new CaptionPanel(Icons.DEFAULT, this.item);
	}

}
