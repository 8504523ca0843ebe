package app.callbacks;

/**
 * Context of a terminal's controller: the screen that owns the terminal and the service its
 * commands are sent to.
 */
public final class Placement {
    public Object owner;
    public Object listener;
}
