package app.preview;

import app.geometry.TriangulatedShape;
import app.graphics.BatchApi;
import app.pixel.SimpleCanvas;
import galvorio.VectorPath;

/**
 * Draws a vector path scaled to fit its box, keeping the path's proportions; with no path, or an
 * empty one, nothing is drawn.
 */
public final class PathRenderer extends SimpleCanvas {
	/** The path drawn; set by whoever edits it. */
	public VectorPath path;
	public final int width;
	public final int height;
	public final int color;

	public PathRenderer(int width, int height, int color) {
		this.width = width;
		this.height = height;
		this.color = color;
	}

	@Override
	public void drawRegionTimed(BatchApi batch, int x, int y, int w, int h, long timeMs) {
		VectorPath path = this.path;
		if (path == null || path.segments == null || path.segments.size == 0) {
			return;
		}
		TriangulatedShape shape = path.build();
		float pathWidth = shape.maxX - shape.minX;
		float pathHeight = shape.maxY - shape.minY;
		if (pathWidth <= 0f || pathHeight <= 0f) {
			return;
		}
		float scale = Math.min(w / pathWidth, h / pathHeight);
		batch.pushState();
		// Centred in the box at the scale that fits the larger side.
		batch.translate(x + (w - pathWidth * scale) / 2f, y + (h - pathHeight * scale) / 2f);
		batch.scale(scale, scale);
		batch.translate(-shape.minX, -shape.minY);
		batch.fillPath(shape, color);
		batch.popState();
	}

	@Override
	public void run() {
	}

	@Override
	public void pause() {
	}

	@Override
	public int getWidth() {
		return width;
	}

	@Override
	public int getHeight() {
		return height;
	}
}
