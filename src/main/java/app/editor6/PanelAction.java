package app.editor6;

/**
 * An action of a panel's button, run when the button is used.
 */
public interface PanelAction {
    void invoke();
}
