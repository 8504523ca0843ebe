/*
 * Declares three plain constants that carry no fields or behaviour.
 */
package app.network;

public enum AppState {
    FG,
    BG,
    BG_DEEP,
}
