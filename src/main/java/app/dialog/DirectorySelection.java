package app.dialog;

/**
 * What runs once the user has picked a directory in a file window.
 */
public interface DirectorySelection extends Runnable {
}
