package app.paint;

import app.effects.NodeGroup;
import app.pixel.Canvas;

/**
 * What a control shows behind its label in one state: a background fill with an edge drawn over it.
 */
public final class StateFill extends NodeGroup {

	public StateFill(Canvas background, Canvas edge) {
		super(2);
		addChild(background);
		addChild(edge);
	}
}
