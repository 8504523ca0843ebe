/*
 * Shows a panel whose root is a MapOverlay over four layers: a checkerboard background, a wrapper
 * around the colorHolder node, and two MapInfoViews. getTarget hands that root to ViewBase.
 */
package app.editor6;

import icons.IconLinkResolver;
import icons.ViewBase;
import app.editor5.ImageEditor;
import app.effects.CheckerboardBackground;
import app.effects.PulseNode;
import app.model4.ContentView;
import app.comic.MapOverlay;
import widget.Element;

public final class ColorTransformPanel extends ViewBase {
	public static final LayoutParams SIZE_ELEVEN = new LayoutParams(11);
	public final MapOverlay root;
	public ImageEditor document;
    public final PulseNode colorHolder = new PulseNode(null);
	public final MapInfoView sideA;
	public final MapInfoView sideB;
	
    public ColorTransformPanel(IconLinkResolver context) {
		super(context);

		// Each side looks up its panel through the context's icon registry and casts it, so the
		// registry must return a PreviewPanel and a TitlePanel for these keys.
		this.sideA = new MapInfoView((PreviewPanel)(context.getIcon(PreviewPanel.typeInfo)), 8);
		
		this.sideB = new MapInfoView((TitlePanel)(context.getIcon(TitlePanel.typeInfo)), 7);
		
		// The layers go to MapOverlay in this order: background, colorHolder, sideA, sideB.
		Element[] layers = new Element[4];
		
		layers[0] = new ContentView(CheckerboardBackground.INSTANCE);
		layers[1] = new ContentView(this.colorHolder);
		layers[2] = this.sideA;
		layers[3] = this.sideB;
		
		this.root = new MapOverlay(this, layers, 1);
	}

	@Override
	public Element getTarget() {
		return root;
	}

}
