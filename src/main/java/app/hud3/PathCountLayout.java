/*
 * A vertical layout that, on each update, passes the panel's current path to the preview and
 * labels it with its segment count, such as "[3]". The label is rebuilt only when the count
 * changes.
 */
package app.hud3;

import app.editor3.PathPanel;
import app.effects.TextElement;
import app.graphics.Clock;
import app.layout2.Orientation;
import app.model4.LinearLayout;
import app.preview.PathPreview;
import galvorio.VectorPath;

public final class PathCountLayout extends LinearLayout {
	public final PathPanel pathPanel;
	public final PathPreview preview;
	public final TextElement countLabel;
	/**
	 * -1 forces the first path's count to be written, even when it is 0.
	 */
	public int lastCount = -1;

	public PathCountLayout(PathPanel pathPanel, PathPreview preview, TextElement countLabel) {
		super(Orientation.VERTICAL, 2);
		this.pathPanel = pathPanel;
		this.preview = preview;
		this.countLabel = countLabel;
	}

	@Override
	public void update(Clock clock) {
		VectorPath path = pathPanel.getPath();
		// The preview receives the path even when it is null, while the label then keeps its last
		// text.
		preview.target.path = path;
		if (path != null) {
			if (lastCount != path.segments.size) {
				lastCount = path.segments.size;
				countLabel.text = "[" + lastCount + "]";
			}
		}
		super.update(clock);
	}
}
