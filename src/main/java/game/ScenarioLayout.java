package game;

import app.model3.LayoutNode;

/**
 * The text layout of a scenario: the blocks of text that its missions show, in order.
 */
public final class ScenarioLayout {
	public final LayoutNode textLayout = new LayoutNode();
}
