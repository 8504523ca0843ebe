package app.resource;

/**
 * The controller of the app's loaded bundles: reset after a bundle failed to load, so that what
 * shows of it starts over.
 */
public final class Controller extends ScreenListeners {

  /** Has each screen that shows the loaded bundles start over. */
  public void reset() {
    notifyScreens();
  }
}
