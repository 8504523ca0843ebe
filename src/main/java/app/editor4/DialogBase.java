/*
 * Wraps the panel a subclass supplies through createPanel in a vertical box, frames it with a
 * nine-slice shadow box built from the cached ResourceSet, and fixes the result to a width of 180.
 * createPanel is called on each buildContent call, so each call yields a new panel.
 */
package app.editor4;

import app.state.ResourceCache;
import app.behavior.ForwardingHandle;
import app.effects.NineSliceLayout;
import app.geometry.Insets;
import app.geometry2.Size;
import app.gui.column.ComponentWrapper;
import app.model4.LinearLayout;
import app.render.SimpleBoxFactory;
import app.render.SimpleBoxRenderer;
import widget.Element;

import static app.ui13.GameBase.verticalBox;
import static app.ui13.GameBase.withWidth;

public abstract class DialogBase extends ForwardingHandle
{
	// Class methods
	public final Element buildContent()
	{
		var content = verticalBox(8);
		content.addChild(createPanel(), true);

		// The ResourceSet is looked up by its TYPE key; only its shadows image is used, as the
		// source for the frame's nine-slice layout.
		var resources = (ResourceSet) ResourceCache.get(ResourceSet.TYPE);
		
		var frameFactory = new SimpleBoxFactory(
			Insets.create(2, 20, 15, 1), Size.create(0, 0), new NineSliceLayout(
			resources.shadows, 0, 4, 6, 60, 0, 49, 50, 52));
		var frame = new SimpleBoxRenderer(frameFactory);

		var panel = new ComponentWrapper(frame, content, 0);

		var size = 180;
		return withWidth(size, panel);
	}

	// Framework methods
	public abstract LinearLayout createPanel();
}
