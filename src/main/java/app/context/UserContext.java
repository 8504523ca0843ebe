package app.context;

/**
 * The signed-in user that a session is synchronised and saved for.
 */
public interface UserContext {
}
