package app.resource;

import app.collect.ObjectList;

/**
 * The app's installed content (its mod packs): the screens that list it read it again once packs
 * were installed or updated.
 */
public final class Content {

  /** What the screens that show it run on each reload; guarded by itself. */
  public final ObjectList<Runnable> listeners = new ObjectList<Runnable>(4, true);

  /** Has each screen that shows the content read it again. */
  public void reload() {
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
