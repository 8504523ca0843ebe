package dialogs;

/**
 * Told when the dialog that it was handed to is dismissed.
 */
public interface Callback {

	void onDismiss();
}
