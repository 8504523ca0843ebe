package app.resource;

import app.collect.ObjectList;

/**
 * The app's settings as its screens show them: refreshed once a map upload ended, whether it
 * succeeded or not, so that the screens show what the server now holds.
 */
public final class Settings {

  /** What the screens that show it run on each refresh; guarded by itself. */
  public final ObjectList<Runnable> listeners = new ObjectList<Runnable>(4, true);

  /** Has each screen that shows the settings read them again. */
  public void refresh() {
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
