package app.common;

/**
 * The signals that a screen gives the game controller on each update; IDLE while the screen
 * waits for nothing from the game.
 */
public enum Signals {
    IDLE
}
