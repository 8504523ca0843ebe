package game.triggers;

import app.model3.LayoutNode;

/**
 * Helpers for the triggers of a mission.
 */
public final class Triggers {
	private Triggers() {
	}

	/**
	 * A new trigger with every field at its initial value, for the trigger editor to fill in.
	 */
	public static LayoutNode createDefault() {
		return LayoutNode.create();
	}
}
