package app.callbacks;

/**
 * The payload of a chat window's handler: the instance that links the window to its chat session.
 */
public final class LayoutParams {
    public Object instance;
}
