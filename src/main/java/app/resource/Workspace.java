package app.resource;

import app.collect.ObjectList;

/**
 * The user's workspace (the projects of the editor): refreshed after a batch of projects was
 * uploaded.
 */
public final class Workspace {

  /** What the screens that show it run on each refresh; guarded by itself. */
  public final ObjectList<Runnable> listeners = new ObjectList<Runnable>(4, true);

  /** Has each screen that shows the workspace read it again. */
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
