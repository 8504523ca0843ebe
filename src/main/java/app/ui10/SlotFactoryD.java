/*
 * Component factory that passes 11 to ComponentType and keeps a ThreePartLayout, two
 * InsetWrappers, a Box and a Canvas array. On create it combines them into a DownloadQueue behind
 * a SaveLoadPanel.
 */
package app.ui10;

import app.client.DownloadQueue;
import app.effects.Box;
import app.effects.InsetWrapper;
import app.effects.ThreePartLayout;
import app.game.ui.ComponentType;
import app.game.ui.SaveLoadPanel;
import app.behavior.ForwardingHandle;
import app.pixel.Canvas;
import icons.IconLinkResolver;
import icons.Icons;

public final class SlotFactoryD extends ComponentType {
	public final ThreePartLayout source;
	public final InsetWrapper first;
	public final InsetWrapper second;
	public final Box slot;
	public final Canvas[] layers;
	
	public SlotFactoryD(ThreePartLayout source, InsetWrapper first, InsetWrapper second, Box slot, Canvas[] layers) {
		super(11);
		this.source = source;
		this.first = first;
		this.second = second;
		this.slot = slot;
		this.layers = layers;
	}

	@Override
	public final ForwardingHandle create(IconLinkResolver resolver) {
		// Each call builds its own DownloadQueue, so two panels from one factory never hold the
		// same queue object.
		DownloadQueue pool = new DownloadQueue(this.source, this.first, this.second, this.slot, this.layers);
		return new SaveLoadPanel(Icons.DEFAULT, pool);
	}

}
