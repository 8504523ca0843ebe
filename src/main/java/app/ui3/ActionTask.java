package app.ui3;

/**
 * An action that a button or panel runs: its work is done when execute is called.
 */
public interface ActionTask extends TaskAction {
}
