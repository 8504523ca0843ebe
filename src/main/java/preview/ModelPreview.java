package preview;

import app.collect.Builder;
import app.collect.IntArray;
import app.collect.IntObjectMap;
import app.editor7.MapValidatedBundle;
import app.graphics.BatchApi;
import app.model5.Model;
import app.pixel.SimpleCanvas;
import app.scale.ScaleConfig;

/**
 * Preview of a model of a map: the model's first image from the map's effect library, scaled to
 * fit the box with its proportions kept. A model without images shows nothing.
 */
public final class ModelPreview extends SimpleCanvas {
	public final MapValidatedBundle state;
	public final Model model;
	/** The first image of the model; looked up on first use. */
	private ScaleConfig image;
	private boolean looked;

	public ModelPreview(MapValidatedBundle state, Model model) {
		this.state = state;
		this.model = model;
	}

	private ScaleConfig image() {
		if (!looked) {
			looked = true;
			Builder images = state.map.mapState.findPieceFormByModel(model).collectImages();
			IntArray keys = (IntArray) images.secondary;
			if (keys.size > 0) {
				image = (ScaleConfig) ((IntObjectMap) images.primary).get(keys.get(0));
			}
		}
		return image;
	}

	@Override
	public void drawRegionTimed(BatchApi batch, int x, int y, int w, int h, long timeMs) {
		ScaleConfig image = image();
		if (image == null || image.getWidth() <= 0 || image.getHeight() <= 0) {
			return;
		}
		float scale = Math.min((float) w / image.getWidth(), (float) h / image.getHeight());
		int width = Math.round(image.getWidth() * scale);
		int height = Math.round(image.getHeight() * scale);
		image.drawRegionTimed(batch, x + (w - width) / 2, y + (h - height) / 2, width, height, timeMs);
	}

	@Override
	public void run() {
	}

	@Override
	public void pause() {
	}

	@Override
	public int getWidth() {
		ScaleConfig image = image();
		return image != null ? image.getWidth() : 0;
	}

	@Override
	public int getHeight() {
		ScaleConfig image = image();
		return image != null ? image.getHeight() : 0;
	}
}
