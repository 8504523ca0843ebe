package app.resource;

/**
 * The app's installed content (its mod packs): the screens that list it read it again once packs
 * were installed or updated.
 */
public final class Content extends ScreenListeners {

  /** Has each screen that shows the content read it again. */
  public void reload() {
    notifyScreens();
  }
}
