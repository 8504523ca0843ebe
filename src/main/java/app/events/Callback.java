package app.events;

import app.editor.AbstractFontRenderer;
import app.editor5.ContentType;
import app.editor6.CreateDrawableDialog;
import app.menu2.IndexedClickListener;

/**
 * Listener of a dialog's buttons, chosen by kind; target is the dialog's owner.
 * <ul>
 * <li>27: the create-drawable dialog. Create (index 0) reads the size fields and hands the
 * format picked in the type list, with that size, to the dialog's overlay; Cancel only closes the
 * dialog.</li>
 * </ul>
 */
public final class Callback implements IndexedClickListener {
	public final Object target;
	public final int kind;

	public Callback(Object target, int kind) {
		this.target = target;
		this.kind = kind;
	}

	@Override
	public void onClick() {
		onIndexClick(0);
	}

	@Override
	public void onIndexClick(int index) {
		switch (kind) {
			case 27: {
				CreateDrawableDialog owner = (CreateDrawableDialog) target;
				if (index != 0) {
					owner.dialog.close();
					return;
				}
				int width;
				int height;
				try {
					width = Integer.parseInt(owner.widthField.getTextString().trim());
					height = Integer.parseInt(owner.heightField.getTextString().trim());
				} catch (NumberFormatException e) {
					// The dialog stays open, so the size can be corrected.
					AbstractFontRenderer.showThrowablePopup(e, null);
					return;
				}
				// The rows after the formats (the custom entry) make a plain image.
				int row = owner.typeList.selectedIndex;
				ContentType type = row >= 0 && row < ContentType.VALUES.length ? ContentType.VALUES[row] : ContentType.IMAGE;
				owner.dialog.close();
				if (owner.overlay != null) {
					owner.overlay.insertItem(type, width, height);
				}
				return;
			}
		}
	}
}
