package app.events;

/**
 * A change that a sync brought to what a view follows, handed on to the view's sync listener.
 */
public final class ChangeEvent {
}
