package game.sfx;

import app.codec4.TypeCodec;
import app.error.MessageKey;
import app.graphics.BatchApi;
import app.pixel.SimpleCanvas;
import galvorio.VectorPath;

/**
 * Composited icon that renders a stack of IconLayer instances at their offsets, drawing the layers in array order and using the widest and tallest extents for scaled display. Validates layer consistency and reports null layers or mismatched dimensions.
 */
public final class MultiLayerIcon extends SimpleCanvas {
	public static final TypeCodec FACTORY = new TypeCodec(17);
	public IconLayer[] layers;
	public int width;
	public int height;
	public int originX;
	public int originY;
	public boolean inheritFromParent = false;

	@Override
	public final void drawRegionTimed(BatchApi g, int x, int y, int width, int height, long timeMs) {
		this.drawScaled(x, y, width, height, 0, timeMs, g);
	}

	/**
	 * Runs the icons of all layers.
	 */
	@Override
	public final void run() {
		for (int index = 0; index < this.layers.length; index++) {
			IconLayer layer = this.layers[index];
			if (layer.icon != null) {
				layer.icon.run();
			}
			if (layer.alternateIcon != null) {
				layer.alternateIcon.run();
			}
		}
	}

	/**
	 * Pauses the icons of all layers.
	 */
	@Override
	public final void pause() {
		for (int index = 0; index < this.layers.length; index++) {
			IconLayer layer = this.layers[index];
			if (layer.icon != null) {
				layer.icon.pause();
			}
			if (layer.alternateIcon != null) {
				layer.alternateIcon.pause();
			}
		}
	}

	@Override
	public final int getWidthAt(int targetHeight) {
		this.computeDimensions();
		return targetHeight >= this.height ? this.width : this.width * targetHeight / this.height;
	}

	@Override
	public final int getHeight() {
		this.computeDimensions();
		return this.height;
	}

	/**
	 * Draws all layers unscaled at the given position.
	 */
	public final void drawLayers(BatchApi g, int x, int y, long timeMs) {
		for (int index = 0; index < this.layers.length; index++) {
			this.layers[index].draw(g, x, y, timeMs, 0);
		}
	}

	@Override
	public final int getWidth() {
		this.computeDimensions();
		return this.width;
	}

	public final void markGeometry(GfxSprite node, boolean isGeometry) {
		if (this.layers != null) {
			for (int index = 0; index < this.layers.length; index++) {
				IconLayer layer = this.layers[index];
				if (layer != null && isGeometry) {
					if (node.equals(layer.icon)) {
						node.setRetainMode(RenderMode.GEO);
					}
					if (node.equals(layer.alternateIcon)) {
						node.setRetainMode(RenderMode.GEO);
					}
				}
			}
		}
	}

	@Override
	public final int getHeightAt(int targetWidth) {
		this.computeDimensions();
		return targetWidth >= this.width ? this.height : this.height * targetWidth / this.width;
	}

	/**
	 * Returns whether the given view is used in any layer of the composite icon.
	 */
	public final boolean hasLayerFor(GfxSprite node) {
		if (this.layers != null) {
			for (int index = 0; index < this.layers.length; index++) {
				IconLayer layer = this.layers[index];
				if (layer != null && (node.equals(layer.icon) || node.equals(layer.alternateIcon))) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Computes the composite icon's width and height from its layers once, using the widest and tallest extents.
	 */
	public final void computeDimensions() {
		if (!this.inheritFromParent) {
			this.inheritFromParent = true;
			int layerCount = this.layers.length;
			int leftExtent = 0;
			int topExtent = 0;
			int rightExtent = 0;
			int bottomExtent = 0;

			for (int layerIndex = 0; layerIndex < layerCount; layerIndex++) {
				IconLayer layer = this.layers[layerIndex];
				for (int frameIndex = 0; frameIndex < 2; frameIndex++) {
					GfxBase anim;
					if (frameIndex == 0) {
						anim = layer.icon;
					} else {
						anim = layer.alternateIcon;
					}
					if (anim != null) {
						int originX = anim.originX - layer.offsetX;
						int originY = anim.originY - layer.offsetY;
						int animWidth = anim.getWidth();
						int animHeight = anim.getHeight();
						if (originX > leftExtent) {
							leftExtent = originX;
						}
						if (originY > topExtent) {
							topExtent = originY;
						}
						if (animWidth - originX > rightExtent) {
							rightExtent = animWidth - originX;
						}
						if (animHeight - originY > bottomExtent) {
							bottomExtent = animHeight - originY;
						}
					}
				}
			}
			this.width = leftExtent + rightExtent;
			this.height = topExtent + bottomExtent;
			this.originX = leftExtent;
			this.originY = topExtent;
		}
	}

	public final void drawScaled(int x, int y, int width, int height, int overlayColor, long timeMs, BatchApi batch) {
		if (width > 0 && height > 0) {
			this.computeDimensions();
			batch.translate(x, y);

			int renderX = this.originX;
			int renderY = this.originY;
			boolean fitWithoutScaling = false;
			if (width >= this.width && height >= this.height) {
				renderX = (int) ((float) renderX + (float) (width - this.width) / 2.0F);
				renderY = (int) ((float) renderY + (float) (height - this.height) / 2.0F);
			} else {
				float widthRatio = (float) width / (float) this.width;
				float heightRatio = (float) height / (float) this.height;
				if (widthRatio < heightRatio) {
					batch.scale(widthRatio);
					renderY = (int) ((float) renderY + ((float) height - widthRatio * (float) this.height) / 2.0F);
				} else {
					batch.scale(heightRatio);
					renderX = (int) ((float) renderX + ((float) width - heightRatio * (float) this.width) / 2.0F);
				}
				fitWithoutScaling = true;
			}

			for (int layerIndex = 0; layerIndex < this.layers.length; layerIndex++) {
				this.layers[layerIndex].draw(batch, renderX, renderY, timeMs, overlayColor);
			}

			if (fitWithoutScaling) {
				batch.popScale();
			}
			batch.popTranslate();
		}
	}

	/**
	 * Validates that all layers are non-null and have at least one animation, returning any errors.
	 */
	public final VectorPath validateLayers(String label) {
		VectorPath collector = new VectorPath('\u0000', 2);
		if (this.layers == null) {
			collector.addFormatted("Layer array is 'null' for {0}.", label);
			return collector;
		} else {
			for (int index = 0; index < this.layers.length; index++) {
				IconLayer layer = this.layers[index];
				if (layer != null) {
					VectorPath layerCollector = new VectorPath('\u0000', 2);
					if (layer.icon == null && layer.alternateIcon == null) {
						layerCollector.addFormatted("JoinedICO.icon and JoinedICO.iconCC for \"" + label + "\" are both 'null'.", null);
					}
					collector.addPath(layerCollector);
				} else {
					collector.addFormatted("Layer is 'null' for {0}.", label);
				}
			}
			return collector;
		}
	}
	
	public final VectorPath checkDimensions(String label, int width, int height) {
		VectorPath collector = this.validateLayers(label);
		this.computeDimensions();
		if (width != this.width || height != this.height) {
			StringBuilder layerSizeBuilder = new StringBuilder();
			this.computeDimensions();
			layerSizeBuilder.append(this.width);
			layerSizeBuilder.append("x");
			this.computeDimensions();
			layerSizeBuilder.append(this.height);
			layerSizeBuilder.append("<>");
			layerSizeBuilder.append(width);
			layerSizeBuilder.append("x");
			layerSizeBuilder.append(height);
			String layerSize = layerSizeBuilder.toString();
			Object[] args = {layerSize, label};
			MessageKey message = new MessageKey("Layer array has wrong dimension {0} for {1}", args);
			// Skipped when the same message is already in the list
			collector.addEntry(message);
		}
		return collector;
	}
}
