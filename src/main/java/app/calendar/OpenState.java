package app.calendar;

/**
 * Phase of a scheduled event that a list shows: open for entry, running, or finished.
 */
public enum OpenState {
    OPEN,
    OPENED,
    OPENED_FINISHED
}
