package app.dialog;

/**
 * The window in which the user picks a directory rather than a file; dispatchers of kinds 4 and 5
 * (app.parse.TaskDispatcher) belong to it.
 */
public class DirectoryWindow extends FileWindow {
}
