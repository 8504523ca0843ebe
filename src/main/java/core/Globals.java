package core;

import app.state.GameApp;
import context.ClientContext;

/**
 * The parts of the running client that screens and editors reach from anywhere.
 */
public abstract class Globals {
    /** The running game application (screens and their host). */
    public static GameApp app;
    /** The skin of the running game. */
    public static Object skin;
    /** The style parser of the running game. */
    public static Object styleParser;
    /** The context of the running client. */
    public static ClientContext context;
}
