package app.ui3;

/**
 * An action that does its work when execute is called.
 */
public interface TaskAction {
    void execute();
}
