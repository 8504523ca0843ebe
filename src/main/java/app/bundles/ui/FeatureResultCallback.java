/*
 * Receives the result of a feature or reset request started by `ActionHandler` kind 0. On either
 * outcome it hides the progress label that handler showed. On success it also closes the feature
 * dialog and reports which change was made. On failure it shows the exception and leaves the
 * dialog open for another try.
 */
package app.bundles.ui;

import app.gameui.Label;
import app.editor.AbstractFontRenderer;
import app.async.ResultCallback;
import app.ui13.GameBase;
import app.ui.state.MessageType;

public final class FeatureResultCallback extends ResultCallback {
	/**
	 * Variant 0 is a feature request. Any other value is a reset to normal.
	 */
	public final int variant;
	public final ActionHandler owner;
	public final Label progress;
	
	public FeatureResultCallback(ActionHandler handler, Label progressLabel, int kind) {
		super();
		this.variant = kind;
		this.owner = handler;
		this.progress = progressLabel;
	}
	
	@Override
	public final void onFailure(Exception ex) {
        // Both variants fail the same way: the label is hidden and the exception is shown, but
        // `featureButtons` is not closed.
        switch (this.variant) {
        case 0:
            this.progress.hide();
            AbstractFontRenderer.showThrowablePopup(ex, null);
            break;
        default:
            this.progress.hide();
            AbstractFontRenderer.showThrowablePopup(ex, null);
        }
    }

    @Override
    public final void onSuccess() {
        switch (this.variant) {
        case 0:
            this.progress.hide();
            ((FeatureChoiceScreen) this.owner.screen).featureButtons.close();
            AbstractFontRenderer.showMessageDialog(MessageType.SUCCESS,
            		GameBase.translate("Featured[i18n]: Featured"),
                    GameBase.translate("FeaturedInfoETC[i18n]: The map has been successfully featured.")
            );
            break;
        default:
            this.progress.hide();
            ((FeatureChoiceScreen) this.owner.screen).featureButtons.close();
            AbstractFontRenderer.showMessageDialog(MessageType.SUCCESS,
            		GameBase.translate("ResetToNormal[i18n]: Reset to Normal"),
                    GameBase.translate("ResetToNormalETC[i18n]: The map has been successfully reset to non-featured status."));
        }
    }
}
