/*
 * The four game modes; ModeLabelProvider.iconFor maps each one to a setting icon key.
 */
package app.codec7;

public enum GameMode {
    SOLO,
    TEAM,
    DUEL,
    GANG;

}
