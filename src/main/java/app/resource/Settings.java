package app.resource;

/**
 * The app's settings as its screens show them: refreshed once a map upload ended, whether it
 * succeeded or not, so that the screens show what the server now holds.
 */
public final class Settings extends ScreenListeners {

  /** Has each screen that shows the settings read them again. */
  public void refresh() {
    notifyScreens();
  }
}
