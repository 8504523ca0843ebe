package app.modes;

/**
 * How a game query treats a kind of game: the live games list asks for the live flash games, and
 * the query names which games it includes and which it excludes.
 */
public enum GameMode {
    LIVE_FLASH,
    INCLUDED,
    EXCLUDED;
}
