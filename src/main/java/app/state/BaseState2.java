package app.state;

import app.callback.ActionTask;
import app.callbacks.BackgroundTask;
import app.config.ConfigReport;
import app.crash.Diagnostics;
import app.errors.ReportedException;
import app.model4.TransitionNode;
import app.ui13.GameBase;
import app.ui3.MultiListener;
import widget.Element;

/**
 * A state (screen) of the game on the stack of {@link GameApp}. Creating it builds its scene and
 * fades the shown scene over to it; once the fade is done the states below it are dropped.
 */
public abstract class BaseState2 {
	/**
	 * Set when a fade to a new state has been started; a further request meanwhile is premature.
	 */
	public static boolean fadeActive;

	public static final Object FADE_LOCK = new Object();

	/**
	 * The app whose screen stack holds this state; set when the state is pushed.
	 */
	public GameApp stack;

	/**
	 * Told when the fade to this state is done.
	 */
	public final MultiListener fadeCallback = new MultiListener(this, 15);

	/**
	 * The scene built by createScene, or null before create() and after the fade handed it on.
	 */
	public Element current = null;

	/**
	 * What the state is built on: a {@link StateHost}, or the component it owns while shown.
	 */
	public Object owner;

	public BaseState2() {
		this(null);
	}

	public BaseState2(Object owner) {
		this.owner = owner;
	}

	/**
	 * Builds the scene and fades it in. A second fade while one still runs is cancelled and goes
	 * straight on to the fade callback.
	 */
	public final void create() {
		Diagnostics.logTrace("Creating ... " + this);
		current = createScene();
		TransitionNode transition = GameBase.rootNode.transition;
		if (transition.getOutgoingChild() != null) {
			boolean rejected;
			// Only one thread at a time can test and set the flag, so of two requests that
			// overlap, just the first starts a fade.
			synchronized (FADE_LOCK) {
				rejected = fadeActive;
				if (!rejected) {
					fadeActive = true;
				}
			}
			if (rejected) {
				Diagnostics.logWarnException("Fading next state too quickly (bug?).", new ReportedException("Premature fade.", null));
				transition.listener = null;
				transition.transitionTo(null);
				if (ConfigReport.getApp().isOnline()) {
					// Drop all but the newest state.
					GameApp app = stack;
					while (app.screenStack.size >= 2) {
						BaseState2 state = (BaseState2) app.screenStack.removeIndex(0);
						if (app.state != 0) {
							state.onEnter();
						}
					}
				} else {
					ConfigReport.getApp().postTask(new ActionTask(this, false, 12));
				}
				fadeCallback.onStateChanged(false);
			} else {
				transition.listener = fadeCallback;
				transition.resetCurrent();
			}
		} else {
			// With no shown scene there is nothing to fade from, so the callback runs at once.
			fadeCallback.onStateChanged(false);
		}
		Diagnostics.logTrace("Created/INIT " + this);
	}

	/**
	 * Called when another state is pushed on top of this one.
	 */
	public void pause() {
		onExit();
	}

	/**
	 * Switches the app over to the given state, on the main thread.
	 */
	public final void setBorder(BaseState2 next) {
		if (ConfigReport.getApp().isOnline()) {
			stack.switchTo(next);
			return;
		}
		ConfigReport.getApp().postTask(new BackgroundTask(this, next, 8));
	}

	public abstract Element createScene();

	/**
	 * Called when the state is dropped from the stack.
	 */
	public abstract void onEnter();

	/**
	 * Called once a frame while the state is on top.
	 */
	public abstract void update();

	/**
	 * Called when the state is left.
	 */
	public abstract void onExit();
}
