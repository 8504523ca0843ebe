package app.dialog;

/**
 * The window in which the user picks a file; a dispatcher of kind 3 (app.parse.TaskDispatcher)
 * belongs to it.
 */
public class FileWindow {
}
