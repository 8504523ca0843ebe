package app.controls;

/**
 * What a mode button does when pressed, and so which icon it shows.
 */
public enum ButtonMode {
    /** starts playing */
    PLAY,
    /** pauses what is playing */
    PLAY_PAUSE,
    /** goes to the next page */
    NEXT,
    /** at the last page: goes back to the start */
    NEXT_ENDED,
    /** opens the game to watch it */
    VIEW,
    /** opens the game to edit it */
    EDIT,
    /** ends the game */
    KILL;

    public static final ButtonMode[] VALUES = ButtonMode.values();
}
