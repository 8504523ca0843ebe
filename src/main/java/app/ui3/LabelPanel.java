/*
 * Builds a framed panel from a nine-slice image of the builder's texture, placed inside an
 * IndexedWrapper with index -1. It is padded by 3 on every side and wrapped in the
 * ComponentWrapper that getTarget returns.
 */
package app.ui3;

import app.effects.IndexedWrapper;
import app.effects.NineSliceLayout;
import app.geometry.Insets;
import app.geometry2.Size;
import app.gui.column.ComponentWrapper;
import app.render.PaddedBoxFactory;
import app.render.PaddedBoxRenderer;
import app.ui2.ComponentFactory2;
import app.ui2.PanelBuilder;
import icons.IconLinkResolver;
import icons.SimpleViewBase;
import widget.Element;

public final class LabelPanel extends SimpleViewBase {

	public final ComponentWrapper root;
	public final IndexedWrapper imageLayer;
	public static final ComponentFactory2 CACHE = new ComponentFactory2(21);

	public LabelPanel(final IconLinkResolver resolver, final PanelBuilder builder) {
		super(resolver);
		// The same four values 0, 7, 9 and 16 are passed twice to NineSliceLayout, once per group.
		imageLayer = new IndexedWrapper(-1, new NineSliceLayout(builder.owner, 0, 7, 9, 16, 0, 7, 9, 16));
		final PaddedBoxRenderer renderer = new PaddedBoxRenderer(new PaddedBoxFactory(Insets.of(3, 3, 3, 3), Size.of(0, 0), imageLayer));
		root = new ComponentWrapper(renderer, 1);
	}

	@Override
	public Element getTarget() {
		return root;
	}
}
