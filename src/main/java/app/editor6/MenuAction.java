package app.editor6;

/**
 * An editor menu entry's action, run when the entry is chosen.
 */
public interface MenuAction {
    void invoke();
}
