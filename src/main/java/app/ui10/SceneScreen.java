package app.ui10;

import icons.ViewBase;
import registry.Registries;
import widget.Element;
import widget.Widget;

/**
 * The screen that shows a scene, such as the one played when a dialog is finished: the scene
 * component that its factory builds from the scene's model.
 */
public final class SceneScreen extends ViewBase {
	public final SceneFactory factory;
	public final Element scene;

	public SceneScreen(SceneFactory factory) {
		super(Registries.DEFAULT);
		this.factory = factory;
		this.scene = (Element) factory.create(Registries.DEFAULT);
	}

	@Override
	public final Element getTarget() {
		return this.scene;
	}

	/**
	 * Put on the screens, the scene's factory joins the registry under its kind, as the other
	 * custom skin parts of the start-up's loader do; x and y are ignored.
	 */
	@Override
	public final void drawTo(Widget widget, int x, int y) {
		Registries.DEFAULT.register(this.factory);
	}
}
