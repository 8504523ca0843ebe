package state;

import app.model4.TransitionNode;
import app.ui13.GameBase;
import widget3.NullLayer;

/**
 * Puts a layer up on the root in place of the current state's scene. The empty layer has no
 * content, so showing it clears the root: nothing is drawn until the next state comes in.
 */
public final class StateHandler {
	public static void show(NullLayer layer) {
		TransitionNode root = GameBase.hudView.renderer;
		// A fade still running would bring the old scene back once it ends.
		root.listener = null;
		root.transitionTo(null);
	}
}
