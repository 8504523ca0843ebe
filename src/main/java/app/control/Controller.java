package app.control;

/**
 * Controls one screen of the client: the screen it shows and drives.
 */
public abstract class Controller {
    /** The screen that this controller drives. */
    public Object screen;
}
