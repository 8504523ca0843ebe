package components;

import app.graphics.Batch;
import app.pixel.Canvas;
import app.ui10.SceneModel;
import app.ui6.GameSceneBase;
import registry.Registry;

/**
 * The scene component: the two halves of a scene side by side, each its panel filling the half,
 * its top bar along the top and its bottom bar along the bottom at their own height, and its image
 * centred in between; the top image goes on the left half, the bottom image on the right. Its
 * natural size is that of the two panels side by side.
 */
public final class SceneComponent extends GameSceneBase {

	/** The registry that built the component. */
	public final Registry registry;

	public final SceneModel model;

	public SceneComponent(final Registry registry, final SceneModel model) {
		this.registry = registry;
		this.model = model;
	}

	@Override
	public final int measurePreferredWidth(final int height) {
		return this.getMaxWidth();
	}

	@Override
	public final int measurePreferredHeight(final int width) {
		return this.getMarginLeft();
	}

	@Override
	public final int getMaxWidth() {
		return this.model.leftPanel.getWidth() + this.model.rightPanel.getWidth();
	}

	/** The natural height, as the other widgets of a scene report it here. */
	@Override
	public final int getMarginLeft() {
		return Math.max(this.model.leftPanel.getHeight(), this.model.rightPanel.getHeight());
	}

	@Override
	public final void render(final Batch batch) {
		final int half = this.width / 2;
		final SceneModel model = this.model;
		drawHalf(batch, 0, half, model.leftPanel, model.leftTopBar, model.leftBottomBar, model.topImage);
		drawHalf(batch, half, this.width - half, model.rightPanel, model.rightTopBar, model.rightBottomBar, model.bottomImage);
	}

	private void drawHalf(final Batch batch, final int x, final int width, final Canvas panel, final Canvas topBar, final Canvas bottomBar, final Canvas image) {
		final int height = this.height;
		panel.drawRegion(batch, x, 0, width, height);
		final int top = Math.min(topBar.getHeight(), height);
		topBar.drawRegion(batch, x, 0, width, top);
		final int bottom = Math.min(bottomBar.getHeight(), height - top);
		bottomBar.drawRegion(batch, x, height - bottom, width, bottom);
		// the image at its own size, centred in the room between the bars
		final int imageWidth = image.getWidth();
		final int imageHeight = image.getHeight();
		image.drawRegion(batch, x + (width - imageWidth) / 2, top + (height - top - bottom - imageHeight) / 2, imageWidth, imageHeight);
	}
}
