/*
 * When toggled off, opens a setup dialog for one spec of the selected balloon, chosen by mode:
 * width for 0, height for 1, spacing otherwise. It passes TRUE, null or FALSE as the last argument
 * and routes the result to ViewCallback ids 26, 27 or 28. The owner's fontPicker.pendingRender
 * must not be null.
 */
package app.editor6;

import app.profile2.ViewCallback;
import app.ui8.StateListenerAdapter;

public final class AudioToggleAction extends StateListenerAdapter {

	public AudioToggleAction(final BalloonPropertiesPage owner, final int mode) {
		super();
		this.mode = mode;
		this.owner = owner;
	}

	@Override
	public final void onToggleOff() {
		switch (mode) {
		case 0:
			DialogLauncher.showSetupDialog(new ViewCallback(this, 26), owner.fontPicker.pendingRender.widthSpec, Boolean.TRUE);
			break;
		case 1:
			DialogLauncher.showSetupDialog(new ViewCallback(this, 27), owner.fontPicker.pendingRender.heightSpec, null);
			break;
		default:
			DialogLauncher.showSetupDialog(new ViewCallback(this, 28), owner.fontPicker.pendingRender.spacingSpec, Boolean.FALSE);
			break;
		}
	}

	public final int mode;

	public final BalloonPropertiesPage owner;
}
