package app.codec7;

/**
 * The state of a game configuration as the lobby reads it: ready once the configuration carries
 * its lock, that is once the setup is fixed and no longer changes.
 */
public final class GameConfigState {

  private final GameConfig config;

  public GameConfigState( GameConfig config ) {
    this.config = config;
  }

  /** Whether the configuration is locked. */
  public final boolean isReady() {
    return config.lock != null;
  }
}
