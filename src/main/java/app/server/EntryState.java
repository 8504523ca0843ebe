/*
 * Four named states whose declaration order sets their ordinal values.
 */
package app.server;

public enum EntryState {
    LOBBY,
    WATCH,
    ENTRY,
    ENTRY_WAIT,
}
