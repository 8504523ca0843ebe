/*
 * Wraps one child in a FixedSizeLayout and forwards every state change to a specific part of its
 * owner view, chosen by an integer kind fixed at construction. Each branch first stores the new
 * state in enabledState. It then casts owner to the type that kind implies and passes the state to
 * that type's inner component. The kind and owner must match: IconPanel, for example, passes kind
 * 0 with itself as owner, and a mismatched pair throws ClassCastException when a state arrives.
 */
package app.ui3;

import app.checkout.GameFormController;
import app.checkout.ImageEditor;
import app.checkout.ModalImageEditor;
import app.checkout.PaymentPanel;
import app.checkout.ResourceEditor;
import app.checkout.ReviewPanel;
import app.checkout.TextureEditor;
import app.checkout.UploadPanel;
import app.callbacks.SettingsPanel;
import app.media.ContentPanel;
import app.media.ListPanel;
import app.model4.FixedSizeLayout;
import app.ui.state.ButtonState;
import app.view3.ContentPane;
import app.view3.PreviewPane;
import icons.ViewBase;
import widget.Element;

public final class DelegatingView extends FixedSizeLayout {
	public final int kind;
	public final ViewBase owner;

	public DelegatingView(final ViewBase view, final Element child, final int kind) {
		// The child and the sizes 46 by 46 go to FixedSizeLayout the same way for every kind.
		super(child, 46, 46);
		this.kind = kind;
		owner = view;
	}

	// Stores the state and forwards it to the owner's wrapped view, chosen by kind.
	@Override
	public void onStateChanged(final ButtonState constraints) {
		switch (kind) {
			case 0:
				// enabledState is written before the cast, so it keeps the new state even when the
				// cast fails.
				enabledState = constraints;
				((IconPanel) owner).iconView.onStateChanged(constraints);
				return;
			case 1:
				enabledState = constraints;
				((GameMenuPanel) owner).content.onStateChanged(constraints);
				return;
			case 2:
				enabledState = constraints;
				((ContentPanel) owner).list.onStateChanged(constraints);
				return;
			case 3:
				enabledState = constraints;
				((ListPanel) owner).adapter.onStateChanged(constraints);
				return;
			case 4:
				enabledState = constraints;
				((ImageEditor) owner).model.onStateChanged(constraints);
				return;
			case 5:
				enabledState = constraints;
				((SettingsPanel) ((ModalImageEditor) owner).content).onStateChanged(constraints);
				return;
			case 6:
				enabledState = constraints;
				((TextureEditor) owner).model.onStateChanged(constraints);
				return;
			case 7:
				enabledState = constraints;
				((GameFormController) ((ModalImageEditor) owner).content).onStateChanged(constraints);
				return;
			case 8:
				enabledState = constraints;
				((ResourceEditor) owner).model.onStateChanged(constraints);
				return;
			case 9:
				enabledState = constraints;
				((UploadPanel) owner).state.onStateChanged(constraints);
				return;
			case 10:
				enabledState = constraints;
				((PaymentPanel) owner).model.onStateChanged(constraints);
				return;
			case 11:
				enabledState = constraints;
				((ReviewPanel) owner).view.onStateChanged(constraints);
				return;
			case 12:
				enabledState = constraints;
				((ContentPane) owner).panel.onStateChanged(constraints);
				return;
			// Kind 14 is matched before the default, so 13, kinds above 14 and negative kinds all
			// reach the PreviewPane branch.
			case 14:
				enabledState = constraints;
				((BoardScreen) owner).button1.onStateChanged(constraints);
				return;
			// Any other kind above 12 is treated as a PreviewPane owner.
			default:
				enabledState = constraints;
				((PreviewPane) owner).wrapper.onStateChanged(constraints);
		}
	}
}
