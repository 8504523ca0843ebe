package app.state;

import app.collect.ObjectList;
import core.Globals;
import app.display.ScreenHost;
import app.errors.ReportedException;
import app.state.GameApp;
import app.menus.SwitchTask;
import app.platform.Platform;
import app.screens.SwitchCallback;
import app.tasks.CallbackTask;
import app.log.Log;
import icons.ViewBase;

public abstract class BaseState {
  // Set when a fade to a new state has been started; a further request meanwhile is premature.
  public static boolean fading;
  public static final Object fadeLock = new Object();
  public StateManager manager;
  public final SwitchCallback fadeCallback = new SwitchCallback(this, 15);
  public ViewBase view = null;
  public StateParams params;

  public BaseState(StateParams params) {
    this.params = params;
  }

  public final void init() {
    Log.debug("Creating ... " + this);
    view = createView();
    if (Globals.app.screenHost.getCurrentScreen() != null) {
      int rejected;
      // Only one thread at a time can test and set fading, so of two requests that overlap, just
      // the first starts a fade.
      synchronized (fadeLock) {
        boolean wasFading = BaseState.fading;
        rejected = 1;
        if (!wasFading) {
          BaseState.fading = true;
          rejected = 0;
        }
      }
      // A rejected init cancels any pending fade and goes straight on to the callback instead of
      // waiting.
      if (rejected != 0) {
        Log.warn("Fading next state too quickly (bug?).", new ReportedException("Premature fade.", null));
        ScreenHost host = Globals.app.screenHost;
        host.fadeListener = null;
        host.setNextScreen(null);
        if (Platform.get().isMainThread()) {
          StateManager current = manager;
          // Drop all but the newest state.
          while (true) {
            ObjectList states = current.states;
            // Stops with exactly one state left, the newest; a list with zero or one state is left
            // unchanged.
            if (states.size < 2) {
              break;
            }
            BaseState state = (BaseState) states.removeIndex(0);
            // States are only destroyed when mode is nonzero; otherwise they are removed from the
            // list without being destroyed.
            if (current.mode != 0) {
              state.destroy();
            }
          }
        } else {
          // Off the main thread, the list trimming is handed to a task on the main thread rather
          // than being done here.
          CallbackTask task = new CallbackTask(this, false, 12);
          Platform.get().runOnMainThread(task);
        }
        fadeCallback.invoke(false);
      } else {
        GameApp app = Globals.app;
        SwitchCallback callback = fadeCallback;
        ScreenHost host = app.screenHost;
        host.fadeListener = callback;
        host.startFade();
      }
    } else {
      // With no current screen there is nothing to fade from, so the callback runs at once and
      // fading is left unset.
      fadeCallback.invoke(false);
    }
    Log.debug("Created/INIT " + this);
  }

  public final void switchTo(BaseState next) {
    if (Platform.get().isMainThread()) {
      manager.switchTo(next);
      return;
    }
    SwitchTask task = new SwitchTask(this, next, 8);
    Platform.get().runOnMainThread(task);
  }

  public abstract ViewBase createView();

  public abstract void destroy();

  public abstract void hide();

  public abstract void show();
}
