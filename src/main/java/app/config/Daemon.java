package app.config;

/**
 * The game's background daemon, which the launcher wakes every poll interval while the game
 * itself is not running (see DaemonService).
 */
public interface Daemon {

    /** Milliseconds between two wake-ups. */
    long getPollInterval();
}
