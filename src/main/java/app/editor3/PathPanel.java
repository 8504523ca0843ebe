package app.editor3;

import galvorio.VectorPath;

/**
 * The panel of the path being edited: it holds that path, which previews and counters read; null
 * while no path is being edited.
 */
public class PathPanel {
	/** The path being edited, or null. */
	public VectorPath path;

	public PathPanel(VectorPath path) {
		this.path = path;
	}

	/**
	 * The path being edited, or null when there is none.
	 */
	public VectorPath getPath() {
		return path;
	}
}
