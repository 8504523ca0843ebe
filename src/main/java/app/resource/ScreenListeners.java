package app.resource;

import app.collect.ObjectList;

/**
 * What the screens that show a part of the app's state run when that part changes.
 */
public abstract class ScreenListeners {

  /** The screens' listeners; guarded by itself. */
  public final ObjectList<Runnable> listeners = new ObjectList<Runnable>(4, true);

  /** Runs each listener once, on a copy taken under the lock. */
  protected final void notifyScreens() {
    Runnable[] current;
    synchronized (listeners) {
      current = new Runnable[listeners.size];
      listeners.toArray(current);
    }
    for (Runnable listener : current) {
      listener.run();
    }
  }
}
