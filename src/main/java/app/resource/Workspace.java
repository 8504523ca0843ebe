package app.resource;

/**
 * The user's workspace (the projects of the editor): refreshed after a batch of projects was
 * uploaded.
 */
public final class Workspace extends ScreenListeners {

  /** Has each screen that shows the workspace read it again. */
  public void refresh() {
    notifyScreens();
  }
}
