package app.dialog;

/**
 * Told the text that the user entered in an input dialog (onPathChanged): the form's listener,
 * under the name its receivers implement.
 */
public interface InputListener extends app.ui3.PathListener {
}
