package app.events2;

/**
 * An event that a widget tree hands to its widgets through onEvent.
 */
public class Event {
}
