/*
 * Base for dialogs that offer Update and Cancel buttons; each subclass supplies onConfirm to apply
 * its edits.
 */
package app.editor4;

import app.menu2.ListMenu;
import app.task.TaskListener;

import static app.ui13.GameBase.translate;

public abstract class UpdateCancelDialog extends ListMenu
{

	// (constructor)
	public UpdateCancelDialog(String title)
	{
		// The two button labels are translated once, when the dialog is constructed.
		super(title, new CharSequence[] {
			translate("Update[i18n]: Update"),
			translate("Cancel[i18n]: Cancel")
		});

		listener = new TaskListener(this, 6);
	}

	// Framework methods
	public abstract void onConfirm();
}
