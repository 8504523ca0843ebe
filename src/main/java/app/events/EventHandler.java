package app.events;

/**
 * Control of the time that a time bar shows: selects the given time offset.
 */
public interface EventHandler {

    void applySelection(long offset);
}
