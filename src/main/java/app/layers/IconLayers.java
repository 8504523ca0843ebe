package app.layers;

import app.graphics.BatchApi;
import app.pixel.Canvas;
import app.pixel.SimpleCanvas;

/**
 * Icons drawn on top of each other into the same rectangle, the first at the bottom; the natural
 * size is that of the first layer. A button shows its rolled-over or pushed state as the icon with
 * a translucent layer over it.
 */
public final class IconLayers extends SimpleCanvas {
	public final Canvas[] layers;

	public IconLayers(Canvas... layers) {
		this.layers = layers;
	}

	/**
	 * The icon with the given layer drawn over it.
	 */
	public static IconLayers overlay(Canvas icon, Canvas layer) {
		return new IconLayers(icon, layer);
	}

	@Override
	public void drawRegionTimed(BatchApi batch, int x, int y, int width, int height, long time) {
		for (Canvas layer : layers) {
			layer.drawRegionTimed(batch, x, y, width, height, time);
		}
	}

	@Override
	public int getWidth() {
		return layers[0].getWidth();
	}

	@Override
	public int getHeight() {
		return layers[0].getHeight();
	}

	@Override
	public void run() {
		for (Canvas layer : layers) {
			layer.run();
		}
	}

	@Override
	public void pause() {
		for (Canvas layer : layers) {
			layer.pause();
		}
	}
}
