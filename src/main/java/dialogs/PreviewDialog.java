package dialogs;

/**
 * A preview that an editor dialog shows of what it edits; update draws it again after the value
 * that it previews was changed.
 */
public interface PreviewDialog {

	void update();
}
