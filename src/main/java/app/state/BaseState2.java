/*
 * Base of the app's screen states: subclasses supply the scene and the enter, update and exit
 * steps, and create builds the scene and hooks it to the HUD renderer's fade. The static
 * fadeActive flag, guarded by FADE_LOCK, lets one fade start while an outgoing child is shown; a
 * second request meanwhile is premature. setBorder switches to another state at once when the app
 * is ready, else queues the switch as a task.
 */
package app.state;

import app.collect.ObjectList;
import app.ui13.GameBase;
import app.model4.TransitionNode;
import app.errors.ReportedException;
import app.state.GameApp;
import app.callbacks.BackgroundTask;
import app.config.ConfigReport;
import app.ui3.MultiListener;
import app.callback.ActionTask;
import app.crash.Diagnostics;
import app.menu.StateComponent;
import widget.Element;

public abstract class BaseState2 extends GameRegistry {
  // Set when a fade to a new state has been started; a further request meanwhile is premature.
  public static boolean fadeActive;
  public static final Object FADE_LOCK = new Object();
  public GameApp stack;
  public final MultiListener fadeCallback = new MultiListener(this, 15);
  public Element current = null;
  public StateComponent owner;
  /** The resources that the state loaded for its scene; null until they are loaded. */
  public Resource resource;

  public BaseState2(StateComponent owner) {
    this.owner = owner;
  }

  public final void create() {
    Diagnostics.logTrace("Creating ... " + this);
    current = createScene();
    // An outgoing child on the HUD renderer means a transition is under way, so this state either
    // claims the fade or is treated as premature.
    if (GameBase.hudView.renderer.getOutgoingChild() != null) {
      int rejected;
      // Test and set happen under the lock, so two states created together cannot both claim the
      // fade.
      synchronized (FADE_LOCK) {
        boolean wasFading = BaseState2.fadeActive;
        rejected = 1;
        if (!wasFading) {
          BaseState2.fadeActive = true;
          rejected = 0;
        }
      }
      if (rejected != 0) {
        Diagnostics.logWarnException("Fading next state too quickly (bug?).", new ReportedException("Premature fade.", null));
        // Clearing the listener before transitionTo(null) detaches fadeCallback from the cut
        // transition.
        TransitionNode host = GameBase.hudView.renderer;
        host.listener = null;
        host.transitionTo(null);
        if (ConfigReport.getApp().isReady()) {
          GameApp current = stack;
          // Drop all but the newest state.
          while (true) {
            ObjectList states = current.screenStack;
            if (states.size < 2) {
              break;
            }
            BaseState2 state = (BaseState2) states.removeIndex(0);
            if (current.state != 0) {
              state.onEnter();
            }
          }
        } else {
          // While the app is not ready, the cleanup is queued as a task instead.
          ActionTask task = new ActionTask(this, false, 12);
          ConfigReport.getApp().setState(task);
        }
        fadeCallback.onStateChanged(false);
      } else {
        // The renderer now holds fadeCallback, so the fade's end reaches this state through it.
        MultiListener callback = fadeCallback;
        TransitionNode host = GameBase.hudView.renderer;
        host.listener = callback;
        host.resetCurrent();
      }
    } else {
      // With nothing fading out, the change is reported at once.
      fadeCallback.onStateChanged(false);
    }
    Diagnostics.logTrace("Created/INIT " + this);
  }

  public final void setBorder(BaseState2 next) {
    if (ConfigReport.getApp().isReady()) {
      stack.switchTo(next);
      return;
    }
    BackgroundTask task = new BackgroundTask(this, next, 8);
    ConfigReport.getApp().setState(task);
  }

  public abstract Element createScene();

  public abstract void onEnter();

  public abstract void update();

  public abstract void onExit();
}
