package app.preview;

import app.model4.ContentView;

/**
 * Shows the path that is being edited, through the renderer that draws it.
 */
public final class PathPreview extends ContentView {
	public final PathRenderer target;

	public PathPreview(PathRenderer renderer) {
		super(renderer);
		this.target = renderer;
	}
}
