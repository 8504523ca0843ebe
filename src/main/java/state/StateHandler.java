package state;

import app.model4.TransitionNode;
import app.platform.Platform;
import app.ui13.GameBase;
import widget.Element;
import widget3.NullLayer;

/**
 * Puts a layer up on the root in place of the current state's scene. The empty layer has no
 * content, so showing it clears the root: nothing is drawn until the next state comes in, or until
 * a load that opens no state brings the scene back.
 */
public final class StateHandler {
	/** The scene that the empty layer took the place of; null once it is brought back. */
	public static Element replaced;

	/**
	 * Puts the empty layer up on the game's thread: at once there, else after the work handed to
	 * it before.
	 */
	public static void show(NullLayer layer) {
		Platform.get().runOnMain(() -> {
			TransitionNode root = GameBase.hudView.renderer;
			// A fade still running would bring the old scene back once it ends.
			root.listener = null;
			replaced = root.getOutgoingChild();
			root.transitionTo(null);
		});
	}

	/**
	 * Brings back the scene that the empty layer took the place of, where no state came in since;
	 * on the game's thread: at once there, else after the work handed to it before.
	 */
	public static void restore() {
		Platform.get().runOnMain(() -> {
			TransitionNode root = GameBase.hudView.renderer;
			if (replaced != null && root.getOutgoingChild() == null) {
				root.transitionTo(replaced);
			}
			replaced = null;
		});
	}
}
