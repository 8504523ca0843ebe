package app.social;

/**
 * How an alliance stands towards the local player.
 */
public enum Stance {
    ALLIED,
    NEUTRAL,
    HOSTILE;
}
