package app.resource;

import app.collect.ObjectList;

/**
 * The controller of the app's loaded bundles: reset after a bundle failed to load, so that what
 * shows of it starts over.
 */
public final class Controller {

  /** What the screens that show it run on each reset; guarded by itself. */
  public final ObjectList<Runnable> listeners = new ObjectList<Runnable>(4, true);

  /** Has each screen that shows the loaded bundles start over. */
  public void reset() {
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
