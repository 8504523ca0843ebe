package app.system;

/**
 * Reaches the services of the running platform.
 */
public final class Services {

  private Services() {
  }

  /** The running platform's backend: threads, storage and bitmaps. */
  public static app.platform.Platform backend() {
    return app.platform.Platform.get();
  }
}
