/*
 * Component factory that stores a VariantEffect, a Size, two Canvas layers and two VfsDirectory
 * values. On each create call it bundles them into a new DialogData and hands that, with
 * Icons.DEFAULT, to a new ThumbnailPanel.
 */
package app.ui10;

import app.effects.VariantEffect;
import app.game.ui.ComponentType;
import app.game.ui.ThumbnailPanel;
import app.behavior.ForwardingHandle;
import app.pixel.Canvas;
import app.vfs.VfsDirectory;
import app.geometry2.Size;
import icons.IconLinkResolver;
import icons.Icons;

public final class AppearanceFactory extends ComponentType {
	public final Size renderer;
	public final Canvas layerA;
	public final Canvas layerB;
	public final VariantEffect source;
	public final VfsDirectory brushA;
	public final VfsDirectory brushB;

	public AppearanceFactory(VariantEffect source, Size renderer, Canvas layerA, Canvas layerB, VfsDirectory brushA, VfsDirectory brushB) {
		// Passes 3 to ComponentType; each other factory in this package passes a different number.
		super(3);
		this.source = source;
		this.renderer = renderer;
		this.layerA = layerA;
		this.layerB = layerB;
		this.brushA = brushA;
		this.brushB = brushB;
	}

	@Override
	public final ForwardingHandle create(IconLinkResolver resolver) {
		DialogData pool = new DialogData(this.source, this.renderer, this.layerA, this.layerB, this.brushA, this.brushB);
		return new ThumbnailPanel(Icons.DEFAULT, pool);
	}

}
